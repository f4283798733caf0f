/*
 * Follows start-up from the launcher's splash into HomeActivity against the stub server, then
 * checks the splash's timing and the update dialog Home shows. Where the test controls time, it
 * advances Robolectric's main looper with idleFor; elsewhere Screens.nextStarted and
 * Screens.waitFor poll. awaitReply blocks until the application holds update info and the thread
 * named UpdateInfoManager has ended. The timing and back-press tests need that before they move
 * the clock.
 */
package com.obnerel.android.media.models.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cc.appmaker.A1204.R;
import cc.appmaker.A1204.Screens;

import com.obnerel.android.core.models.update.beans.UpdateInfo;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.home.HomeActivity;

import stubserver.StubServer;

/**
 * Start-up as a user meets it: the launcher's splash fetches the update info and the ads, shows the
 * splash image and opens Home three seconds after it began; Home then shows the served menu, the
 * served recommendations with the splash's ads, and the update notice.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	/**
	 * The application whose update info the splash fills and Home reads.
	 */
	LCMediaAppliaction mApplication;

	@Before
	public void setUp() throws Exception {
		StubServer.ensureStarted();
		mApplication = (LCMediaAppliaction) RuntimeEnvironment.getApplication();
	}

	@Test
	public void theLauncherRunsTheSplashIntoHomeWithTheServedData() throws Exception {
		// The intent comes from the package manager, so the test also checks that the manifest's
		// launcher activity is the splash.
		Intent launcher = mApplication.getPackageManager().getLaunchIntentForPackage(mApplication.getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
		assertTrue(splash instanceof ActivityWelcome);
		// Home must be started within 15 s, and the splash then finishes.
		Intent next = Screens.nextStarted(splash, 15000);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		UpdateInfo info = mApplication.getUpdateInfo();
		assertEquals("http://localhost:18765/video", info.getPlugUrl());
		// The splash view carries the update info's splash image URL as a tag.
		assertEquals(info.getSplash(), splash.findViewById(R.id.view_welcome).getTag(R.id.obnerel_tag_img_url));

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		View menu = home.findViewById(R.id.frame_left);
		View center = home.findViewById(R.id.center_view);
		List<String> tree = Arrays.asList("电影", "电视剧", "动漫", "综艺");
		assertTrue(Screens.waitFor(() -> Screens.visibleTexts(menu).containsAll(tree)
				&& Screens.visibleTexts(center).containsAll(Arrays.asList("综艺", "挑战极限")), 15000));
		// the banner holds the four served slides and, second, the gallery ad the splash fetched
		assertTrue(Screens.waitFor(() -> ((ViewGroup) center.findViewById(R.id.layout_tips)).getChildCount() == 5, 10000));
		assertTrue(Screens.waitFor(() -> Screens.visibleTexts(center).contains("精品应用推荐"), 4000));
	}

	@Test
	public void homeOpensThreeSecondsAfterTheUpdateRequestBegan() throws Exception {
		// Time is measured from before the splash is built, which is when its update request
		// begins.
		long begin = System.currentTimeMillis();
		Activity splash = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
		awaitReply();
		long spent = System.currentTimeMillis() - begin;
		// Example: spent is 500 ms. The looper idles 2400 ms, so wall time plus looper time
		// reaches 2900 and no Home may be started yet. Then 700 ms more moves the looper 3100 ms
		// in all, and Home must be started. If spent is already 2900 or more, the first idle is
		// skipped and the second lasts 3100 ms.
		if (spent < 2900) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900 - spent));
		}
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(spent, 2900) + 200));
		assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeShowsTheUpdateTheSplashFetchedAndOpensItsAddress() throws Exception {
		Activity splash = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, Screens.nextStarted(splash, 15000)).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		View panel = dialog.getWindow().getDecorView();
		assertTrue(Screens.visibleTexts(panel).contains("发现新版本"));
		// The neutral button closes the dialog and opens the update URL with ACTION_VIEW.
		panel.findViewById(R.id.obnerel_dialog_neutral).performClick();
		assertFalse(dialog.isShowing());
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(mApplication.getUpdateInfo().getUpdateurl(), open.getDataString());
		assertEquals("http://localhost:18765/files/A1204_1.1.apk", open.getDataString());
	}

	@Test
	public void homeShowsNoNoticeWithoutAnUpdate() throws Exception {
		mApplication.setUpdateInfo(new UpdateInfo(false, "http://localhost:18765/files/A1204_1.1.apk",
				"http://localhost:18765/video", "php", false, ""));
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void backDuringTheSplashOpensNoHome() throws Exception {
		ActivityController<ActivityWelcome> splash = Robolectric.buildActivity(ActivityWelcome.class).setup();
		awaitReply();
		// Back is pressed and the splash is torn down while Home is still pending; 3500 ms of
		// looper time passes the three seconds, and still no start may follow.
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	/** Waits until the reply has come and the splash has scheduled Home: the request's thread has ended. */
	private void awaitReply() throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		// Gives up after 15 s without failing, so the caller's later asserts fail instead.
		while (System.currentTimeMillis() < end && (mApplication.getUpdateInfo() == null || requestRunning())) {
			Thread.sleep(10);
		}
	}

	private static boolean requestRunning() {
		// Looks for the request thread among all live threads by its name.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if ("UpdateInfoManager".equals(thread.getName())) {
				return true;
			}
		}
		return false;
	}

}
