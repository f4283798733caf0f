/*
 * Exercises ActivityPlayInfo's points check and ActivityWell's daily check-in against the stub
 * server. The @Before step fetches the update info, which holds the point rules, and stores it in
 * the application as the splash would, waiting until it is set. detail() fetches a video's details
 * reply, and play() starts the play screen with its first episode of one source group, then waits
 * out the screen's delay. Each test sets a points balance through OffersManager, then checks the
 * notice text, the next started intent, the points left and whether the video was recorded in
 * DBManagerImpl's history.
 */
package com.obnerel.android.media.models.playinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import cc.appmaker.A1204.R;
import cc.appmaker.A1204.Screens;

import com.baidu.mobads.appoffers.OffersManager;
import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.models.sdks.beans.UpdateInfoResponseBean;
import com.obnerel.android.core.models.update.busz.UpdateInfoManager;
import com.obnerel.android.core.util.AndroidHttpUtils;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.base.database.DBManagerImpl;
import com.obnerel.android.media.models.player.VideoViewPlayingActivity;
import com.obnerel.android.media.models.wall.ActivityWell;
import com.obnerel.android.sdk.ivideo.beans.DetailResponseBean;

import stubserver.StubServer;

/**
 * Playing an episode behind the points check (video 1003 costs 8, category 22 costs 5, the rest
 * is free), and the daily check-in of the points centre that the play screen leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayInfoTest {

	/**
	 * The Robolectric application, which holds the update info and is the context for points and
	 * history.
	 */
	LCMediaAppliaction mApp;

	@Before
	public void serveUpdateInfo() throws Exception {
		// The update info and the details replies both come from the stub server.
		StubServer.ensureStarted();
		mApp = (LCMediaAppliaction) RuntimeEnvironment.getApplication();
		// As the splash does: the served update info, with its point rules, goes into the application.
		UpdateInfoManager.getInstance(mApp).getUpdateInfo(mApp.getString(R.string.appoid), new AndroidAsyncListener() {
			public void onStart(RequestParam param) {
			}

			// The reply is cast to UpdateInfoResponseBean, the type this request returns.
			public void onComplete(ResponseBean bean) {
				mApp.setUpdateInfo(((UpdateInfoResponseBean) bean).getUpdateInfo());
			}

			// A failed request is not reported here; it shows up as the wait below timing out.
			public void onException(Exception e) {
			}
		});
		// Every test depends on the point rules, so none may start until the update info is in the
		// application.
		assertTrue(Screens.waitFor(() -> mApp.getUpdateInfo() != null, 10000));
	}

	/** The details reply of a video, as ActivityVideoInfo gets it. */
	DetailResponseBean detail(String vid) throws Exception {
		// The request is built from the app's own default host string with the video id as vod_id.
		String url = mApp.getString(R.string.default_url_host) + "/detail.php?vod_id=" + vid;
		// The request runs synchronously on the test thread, so the reply is ready when detail()
		// returns.
		return new DetailResponseBean(AndroidHttpUtils.getJsonByGet(mApp, url, null));
	}

	/** Opens the first episode of a source group as EListView does, and waits for the points check. */
	ActivityPlayInfo play(DetailResponseBean detail, String group) throws Exception {
		// The first episode of the named source group goes in as "einfo" and the whole video as
		// "vinfo", the two extras the screen reads.
		Intent intent = new Intent(mApp, ActivityPlayInfo.class).putExtra("einfo", detail.getMap().get(group).get(0))
				.putExtra("vinfo", detail.getVideoInfo());
		ActivityPlayInfo play = Robolectric.buildActivity(ActivityPlayInfo.class, intent).setup().get();
		// 3500 ms covers the screen's wait of about three seconds before it checks points and may
		// start playing, the wait that leavingWithinThreeSecondsPlaysNothing relies on.
		Screens.settle(3500);
		return play;
	}

	boolean inHistory(String vid) {
		// A non-null row from queryTaskExistById means the video was recorded in the play history.
		return DBManagerImpl.getInstance(mApp).queryTaskExistById(vid) != null;
	}

	@Test
	public void paidEpisodePlaysInTheAppAndTakesItsPrice() throws Exception {
		// Eight points is exactly the price of video 1003.
		OffersManager.addPoints(mApp, 8);
		ActivityPlayInfo play = play(detail("1003"), "mp4");
		TextView info = (TextView) play.findViewById(R.id.tv_info);
		assertTrue(info.getText().toString(), info.getText().toString().contains("需要8积分"));
		// Showing the price does not charge it; points are taken only once playback starts.
		assertEquals(8, OffersManager.getPoints(mApp));

		// The tap starts the in-app player and charges 8 points, leaving 8 - 8 = 0.
		play.findViewById(R.id.view_play).performClick();
		Intent next = Screens.nextStarted(play, 10000);
		assertEquals(VideoViewPlayingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://localhost:18765/files/v1003_1.mp4", next.getDataString());
		assertEquals(0, OffersManager.getPoints(mApp));
		assertTrue(inHistory("1003"));
		// The play screen finishes once it has handed off to the player.
		assertTrue(play.isFinishing());
		// The player intent carries everything the player needs, since the player stays up when
		// built from it.
		assertFalse(Robolectric.buildActivity(VideoViewPlayingActivity.class, next).setup().get().isFinishing());
	}

	@Test
	public void shortOfPointsOffersOnlyThePointsCentre() throws Exception {
		// Four points is one short of category 22's price of 5.
		OffersManager.addPoints(mApp, 4);
		// Video 2009 is in category 22, priced 5.
		ActivityPlayInfo play = play(detail("2009"), "mp4");
		// With too few points the play button is hidden, leaving only the way to the points
		// centre.
		assertEquals(View.GONE, play.findViewById(R.id.view_play).getVisibility());
		assertTrue(Screens.visibleTexts(play.getWindow().getDecorView()).toString().contains("需要5积分"));

		play.findViewById(R.id.view_score).performClick();
		assertEquals(ActivityWell.class.getName(), Screens.nextStarted(play, 2000).getComponent().getClassName());
		// Opening the points centre charges nothing and records nothing.
		assertEquals(4, OffersManager.getPoints(mApp));
		assertFalse(inHistory("2009"));
	}

	@Test
	public void checkInGivesTenPointsOnceADay() throws Exception {
		// The controller is kept so the activity can be paused and resumed later.
		ActivityController<ActivityWell> controller = Robolectric.buildActivity(ActivityWell.class).setup();
		ActivityWell well = controller.get();
		TextView score = (TextView) well.findViewById(R.id.tv_score);
		TextView today = (TextView) well.findViewById(R.id.tv_today);
		assertEquals("0积分", score.getText().toString());

		// The first check-in of the day adds 10 points to the 0 shown.
		well.findViewById(R.id.view_today).performClick();
		assertEquals("10积分", score.getText().toString());
		// The offer wall grants nothing; coming back from it still shows today's check-in.
		well.findViewById(R.id.view_get_score).performClick();
		// Pausing and resuming stands in for coming back from the offer wall; the shown score must
		// survive it.
		controller.pause().resume();
		assertEquals("10积分", score.getText().toString());
		assertEquals("已签到，每日只能获取一次", today.getText().toString());

		// A second check-in the same day only shows a toast.
		well.findViewById(R.id.view_today).performClick();
		Screens.settle(100);
		assertTrue(Screens.visibleTexts(ShadowToast.getLatestToast().getView()).contains("今日已签到哦！"));
		// The balance is still the 10 from the first check-in.
		assertEquals(10, OffersManager.getPoints(mApp));
	}

	@Test
	public void videoReplayedFromHistoryPlaysFree() throws Exception {
		DetailResponseBean detail = detail("1003");
		// A history entry for the video makes the play screen treat it as already paid.
		DBManagerImpl.getInstance(mApp).addTask(detail.getVideoInfo());
		OffersManager.addPoints(mApp, 20);
		ActivityPlayInfo play = play(detail, "mp4");
		// No tap is needed: with the video already in history, the screen starts the player by
		// itself.
		Intent next = Screens.nextStarted(play, 10000);
		assertEquals(VideoViewPlayingActivity.class.getName(), next.getComponent().getClassName());
		// All 20 points remain, because replaying from history is free.
		assertEquals(20, OffersManager.getPoints(mApp));
	}

	@Test
	public void paidWebSourceOpensTheBrowserTakesItsPriceAndIsRecorded() throws Exception {
		OffersManager.addPoints(mApp, 8);
		// The "web" group holds a page address rather than a file.
		ActivityPlayInfo play = play(detail("1003"), "web");
		play.findViewById(R.id.view_play).performClick();
		Intent next = Screens.nextStarted(play, 10000);
		// A web source is opened through a VIEW intent rather than the in-app player, yet it is
		// still charged and recorded.
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("http://video.example/play/1003/1.html", next.getDataString());
		assertEquals(0, OffersManager.getPoints(mApp));
		assertTrue(inHistory("1003"));
	}

	@Test
	public void qvodSourceOpensTheQvodPlayer() throws Exception {
		// Without the player, only a browser: its download page opens, and nothing is recorded.
		shadowOf(mApp).checkActivities(true);
		ComponentName browser = new ComponentName("browser.example", "browser.example.Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(browser);
		// The browser accepts http VIEW intents, so the download page for the missing player opens
		// there.
		shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(browser, web);
		ActivityPlayInfo missing = play(detail("1009"), "qvod");
		assertEquals(Intent.ACTION_VIEW, Screens.nextStarted(missing, 2000).getAction());
		// Falling back to the download page records nothing.
		assertFalse(inHistory("1009"));
		// With checks off, the player intent counts as started, as though the player were
		// installed.
		shadowOf(mApp).checkActivities(false);

		ActivityPlayInfo play = play(detail("1009"), "qvod");
		Intent next = Screens.nextStarted(play, 2000);
		assertEquals("QvodPlayer.VIDEO_PLAY_ACTION", next.getAction());
		// The data string carries the episode's resource in the player's own format.
		assertEquals("qvod://1000|10091|v1009_1.rmvb|", next.getDataString());
		assertTrue(inHistory("1009"));
	}

	@Test
	public void failedSourceLookupTakesNoPoints() throws Exception {
		DetailResponseBean detail = detail("1003");
		String found = detail.getMap().get("mp4").get(0).getResUrl();
		// The episode is pointed at a file the server lacks, so the lookup fails; the real address
		// is kept for the retry.
		detail.getMap().get("mp4").get(0).setResUrl("http://localhost:18765/files/missing.mp4");
		OffersManager.addPoints(mApp, 8);
		ActivityPlayInfo play = play(detail, "mp4");
		play.findViewById(R.id.view_play).performClick();
		// A failed lookup brings up the retry view instead of playing.
		assertTrue(Screens.waitFor(() -> play.findViewById(R.id.view_retry).getVisibility() == View.VISIBLE, 10000));
		assertEquals(8, OffersManager.getPoints(mApp));
		assertFalse(inHistory("1003"));
		// After the failure the screen stays open, so the user can retry.
		assertFalse(play.isFinishing());

		// A tap on the retry view runs the lookup again.
		play.mEpisode.setResUrl(found);
		play.findViewById(R.id.view_retry).performClick();
		assertEquals(VideoViewPlayingActivity.class.getName(), Screens.nextStarted(play, 10000).getComponent().getClassName());
		// The retry succeeds and only now charges the 8 points.
		assertEquals(0, OffersManager.getPoints(mApp));
	}

	@Test
	public void missingExtrasLeaveTheScreenUp() throws Exception {
		DetailResponseBean detail = detail("1001");
		// Without the video: the notice stays, and nothing plays.
		ActivityPlayInfo noVideo = Robolectric.buildActivity(ActivityPlayInfo.class,
				new Intent(mApp, ActivityPlayInfo.class).putExtra("einfo", detail.getMap().get("mp4").get(0))).setup().get();
		Screens.settle(3500);
		// Without "vinfo" the screen shows a can't-play notice and starts nothing, even after the
		// wait.
		assertEquals("当前视频无法播放！", ((TextView) noVideo.findViewById(R.id.tv_info)).getText().toString());
		assertNull(shadowOf(noVideo).getNextStartedActivity());
		// Without the episode, the free video's source lookup finds nothing and offers a retry.
		ActivityPlayInfo noEpisode = Robolectric.buildActivity(ActivityPlayInfo.class,
				new Intent(mApp, ActivityPlayInfo.class).putExtra("vinfo", detail.getVideoInfo())).setup().get();
		// Without "einfo" video 1001, which is free, reaches the source lookup, finds nothing and
		// offers the retry.
		assertTrue(Screens.waitFor(() -> noEpisode.findViewById(R.id.view_retry).getVisibility() == View.VISIBLE, 10000));
	}

	@Test
	public void leavingWithinThreeSecondsPlaysNothing() throws Exception {
		DetailResponseBean detail = detail("1001");
		Intent intent = new Intent(mApp, ActivityPlayInfo.class).putExtra("einfo", detail.getMap().get("mp4").get(0))
				.putExtra("vinfo", detail.getVideoInfo());
		ActivityController<ActivityPlayInfo> controller = Robolectric.buildActivity(ActivityPlayInfo.class, intent).setup();
		// The back press comes right after setup, before the screen's delay has passed.
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		Screens.settle(3500);
		// Nothing starts even after the delay, because the screen left before it ran out.
		assertNull(Screens.nextStarted(controller.get(), 2000));
		assertFalse(inHistory("1001"));
	}

}
