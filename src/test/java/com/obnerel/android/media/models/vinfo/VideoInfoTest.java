/*
 * Drives the video details screen, ActivityVideoInfo, in Robolectric against the local stub
 * server. Each test opens the screen for a video id through open(), which waits until the screen
 * has loaded. It then taps tabs, grids and buttons and checks the views, toasts and intents the
 * screen starts. Loading is asynchronous, so checks poll through Screens.waitFor up to a timeout.
 * The helpers read lists through their adapters rather than laid-out children. get() calls the
 * stub server's URLs directly, both to read data and to seed comments.
 */
package com.obnerel.android.media.models.vinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.appmaker.A1204.R;
import cc.appmaker.A1204.Screens;

import com.obnerel.android.core.models.sdks.beans.AdListResponseBean;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.playinfo.ActivityPlayInfo;
import com.obnerel.android.sdk.ivideo.beans.Episode;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

import stubserver.StubServer;

/**
 * The video screen: details and share, play sources and episodes, related videos,
 * comments read page by page and posted.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoInfoTest {

	/**
	 * Runs before every test, because each test either opens the screen, whose requests go to the
	 * stub server, or calls the server's URLs itself.
	 */
	@Before
	public void server() {
		StubServer.ensureStarted();
	}

	@Test
	public void detailsShowHeaderIntroContentAdAndShare() throws Exception {
		// As the splash does: the platform's content ads go into the application.
		((LCMediaAppliaction) RuntimeEnvironment.getApplication()).setAdInfoContent(new AdListResponseBean(
				get("http://localhost:" + StubServer.PORT + "/platform/adlist.php?packagename=cc.appmaker.A1204")).getAdListContent());
		ActivityVideoInfo a = open("2001");
		List<String> header = Screens.visibleTexts(a.findViewById(R.id.view_videoinfo_header));
		// Labels and values are matched as whole visible strings, so any change to a label's text
		// or spacing breaks the match; the rating-count label is only checked for presence.
		assertTrue(header.toString(), header.contains("大宅门后人") && header.contains("导演： 周明远")
				&& header.contains("演员： 王大力,陈雨萱") && header.contains("评分人数："));
		// The ad text may appear after open() returns, so it is polled for up to 3000 ms.
		assertTrue(Screens.waitFor(() -> Screens.visibleTexts(a.findViewById(R.id.adview_bottom)).contains("新片抢先看"), 3000));

		// The intro tab fills fragment_content later, which is why a second poll follows.
		a.findViewById(R.id.radiobutton_videoinfo_intro).performClick();
		View content = a.findViewById(R.id.fragment_content);
		assertTrue(Screens.waitFor(() -> Screens.visibleTexts(content)
				.contains("《大宅门后人》，2012年大陆出品，导演周明远，主演王大力,陈雨萱。"), 3000));

		a.findViewById(R.id.view_share).performClick();
		// Sharing starts a chooser rather than a target directly; the send intent is the chooser's
		// EXTRA_INTENT, and only the start of its text is checked.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("我发现一个很好的视频《大宅门后人》"));
	}

	@Test
	public void pickedSourceGroupListsItsEpisodesAndAnEpisodePlays() throws Exception {
		ActivityVideoInfo a = open("2001");
		AdapterView<?> groups = (AdapterView<?>) a.findViewById(R.id.gridview);
		// Tapping sortview shows the grid of play-source groups; video 2001 has two of them.
		a.findViewById(R.id.sortview).performClick();
		assertEquals(View.VISIBLE, groups.getVisibility());
		assertEquals(2, groups.getAdapter().getCount());

		String shown = episodes(a).get(0).getPlayTypeString();
		// The shown episodes come from one group, and the test picks the other one by comparing
		// the first episode's play type with group 0. Example: with groups mp4 and web and mp4
		// shown, other is 1 and picked is web.
		int other = shown.equals(groups.getAdapter().getItem(0)) ? 1 : 0;
		String picked = (String) groups.getAdapter().getItem(other);
		// The item view is built by the adapter because the grid may have no laid-out children
		// here; position and id are both the index.
		groups.performItemClick(groups.getAdapter().getView(other, null, groups), other, other);
		assertEquals(View.GONE, groups.getVisibility());
		// The episode grid reloads from the picked group, so the test waits until its first
		// episode reports that group's play type.
		assertTrue(Screens.waitFor(() -> !episodes(a).isEmpty() && picked.equals(episodes(a).get(0).getPlayTypeString()), 3000));
		assertEquals(6, episodes(a).size());

		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.listview_episodelist);
		// Tapping episode 2 must start the player screen with the episode under einfo and the
		// video under vinfo, checked by resource URL and id.
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityPlayInfo.class.getName(), play.getComponent().getClassName());
		assertEquals(episodes(a).get(2).getResUrl(), ((Episode) play.getSerializableExtra("einfo")).getResUrl());
		assertEquals("2001", ((VideoInfo) play.getSerializableExtra("vinfo")).getvId());
	}

	@Test
	public void relatedVideoOpensItsDetails() throws Exception {
		ActivityVideoInfo a = open("2001");
		a.findViewById(R.id.radiobutton_videoinfo_recommentlist).performClick();
		View content = a.findViewById(R.id.fragment_content);
		assertTrue(Screens.waitFor(() -> {
			// The lookup is limited to content because the source-group grid elsewhere on the
			// screen has the same id.
			View g = content.findViewById(R.id.gridview);
			return g != null && ((AdapterView<?>) g).getAdapter().getCount() > 0;
		}, 5000));
		AdapterView<?> grid = (AdapterView<?>) content.findViewById(R.id.gridview);
		// A null reply keeps the videos shown.
		int shown = grid.getAdapter().getCount();
		a.mRListView.showViews(null);
		assertEquals(shown, grid.getAdapter().getCount());
		VideoInfo related = (VideoInfo) grid.getAdapter().getItem(0);
		// The tap goes to the row's vod_info child, not to the grid item, because that child's
		// click starts the next details screen.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.vod_info).performClick();

		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityVideoInfo.class.getName(), next.getComponent().getClassName());
		// The started intent is turned into a second activity, which loads the related video
		// itself and must show its name within 5 s.
		ActivityVideoInfo b = Robolectric.buildActivity(ActivityVideoInfo.class, next).setup().get();
		assertTrue(Screens.waitFor(() -> related.getName().equals(text(b, R.id.vod_name)), 5000));
	}

	@Test
	public void commentTabShowsTheCommentsInsteadOfTheEpisodes() throws Exception {
		ActivityVideoInfo a = open("1001");
		CListView comments = showComments(a);
		// The comment tab hides the content area while the comment list is shown.
		assertEquals(View.GONE, a.findViewById(R.id.fragment_content).getVisibility());
		// The two comments of the data, newest first (others may have posted since).
		List<String> first = Arrays.asList("路人甲", "剧情一般，动作不错。");
		List<String> second = Arrays.asList("影迷小王", "打斗场面很精彩！");
		// indexOf gives -1 for a missing pair, so requiring first >= 0 and second after it proves
		// both are listed, with first above second, without fixing their positions.
		assertTrue(Screens.waitFor(() -> messages(comments).indexOf(second) > messages(comments).indexOf(first)
				&& messages(comments).indexOf(first) >= 0, 5000));
		// A null reply keeps the comments shown.
		comments.showViews(null);
		assertTrue(messages(comments).contains(first));

		// Going back to another tab swaps the two areas back.
		a.findViewById(R.id.radiobutton_videoinfo_intro).performClick();
		assertEquals(View.GONE, comments.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.fragment_content).getVisibility());
	}

	@Test
	public void commentOfOneTo200CharactersIsPosted() throws Exception {
		ActivityVideoInfo a = open("1002");
		CListView comments = showComments(a);
		EditText edit = (EditText) comments.findViewById(R.id.edit_comment);
		View commit = comments.findViewById(R.id.layout_commit);
		commit.performClick();
		assertEquals("请输入您的观点！", lastToast());

		// Builds a unique message of exactly 200 chars: %-200s pads the seed with spaces to width
		// 200, and the spaces become x. The seed is 2 chars plus the nanoTime digits, so it is far
		// below 200. Appending one x gives the 201-char case, which must be refused.
		String mine = String.format("%-200s", "好看" + System.nanoTime()).replace(' ', 'x');
		edit.setText(mine + "x");
		commit.performClick();
		assertEquals("评论不得超过200个字符！", lastToast());

		edit.setText(mine);
		commit.performClick();
		// The posted comment must come back as the newest row, with the message as the row's third
		// text; the nanoTime part tells it apart from earlier posts.
		assertTrue(Screens.waitFor(() -> !rows(comments).isEmpty() && mine.equals(rows(comments).get(0).get(2)), 5000));
		assertEquals("", edit.getText().toString());
		TextView success = toast("提交成功！");
		// The success toast's background drawable carries its colour, which is compared as an ARGB
		// int.
		assertEquals(0xE0388E3C, ((GradientDrawable) success.getBackground()).getColor().getDefaultColor());
	}

	@Test
	public void commentsLoadPageByPage() throws Exception {
		String list = "http://localhost:" + StubServer.PORT + "/video/feedback.php?page=0&feedback_aid=1002";
		int total = new JSONObject(get(list)).getInt("total_number");
		// Posts directly until video 1002 has at least 21 comments, one more than the first page's
		// 20 rows. Example: with total 5, comments 5 to 20 are posted, 16 in all. With 21 or more,
		// nothing is posted.
		for (int i = total; i < 21; i++) {
			get("http://localhost:" + StubServer.PORT + "/video/addfeedback.php?vod_id=1002&msg="
					+ URLEncoder.encode("第" + i + "条" + System.nanoTime(), "UTF-8"));
		}
		ActivityVideoInfo a = open("1002");
		CListView comments = showComments(a);
		assertTrue(Screens.waitFor(() -> rows(comments).size() == 20, 5000));
		ListView listView = (ListView) comments.findViewById(R.id.listview_commentlist);
		Adapter adapter = listView.getAdapter();
		// The ListView's adapter has the footer as its last item, so getView on the last index
		// yields the footer, whose content is tapped to load the next page.
		adapter.getView(adapter.getCount() - 1, null, listView)
				.findViewById(R.id.obnerel_listview_footer_content).performClick();
		assertTrue(Screens.waitFor(() -> rows(comments).size() > 20, 5000));
	}

	private static ActivityVideoInfo open(String vid) throws InterruptedException {
		VideoInfo info = new VideoInfo();
		info.setvId(vid);
		// The VideoInfo carries only the id; the screen fills the name and episodes from its own
		// request.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityVideoInfo.class).putExtra("vinfo", info);
		ActivityVideoInfo a = Robolectric.buildActivity(ActivityVideoInfo.class, intent).setup().get();
		// The screen's own loading cover is the last child over the page.
		ViewGroup page = (ViewGroup) a.findViewById(R.id.listView_photos).getParent();
		View cover = page.getChildAt(page.getChildCount() - 1);
		// Loaded means the cover is gone, the name is set and the episode grid has items; waiting
		// for all three keeps tests from acting on a half-filled screen.
		assertTrue(Screens.waitFor(() -> cover.getVisibility() == View.GONE && !text(a, R.id.vod_name).isEmpty()
				&& !episodes(a).isEmpty(), 5000));
		return a;
	}

	private static CListView showComments(ActivityVideoInfo a) {
		a.findViewById(R.id.radiobutton_videoinfo_commentlist).performClick();
		// The list is the activity's mCListView field, and the tab tap must make it visible.
		CListView comments = a.mCListView;
		assertEquals(View.VISIBLE, comments.getVisibility());
		return comments;
	}

	private static String text(ActivityVideoInfo a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The episodes in the episode tab's grid. */
	private static List<Episode> episodes(ActivityVideoInfo a) {
		List<Episode> list = new ArrayList<Episode>();
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.listview_episodelist);
		// While the grid is absent the result is empty, so callers can poll it.
		for (int i = 0; grid != null && i < grid.getAdapter().getCount(); i++) {
			list.add((Episode) grid.getAdapter().getItem(i));
		}
		return list;
	}

	/** Each comment row's texts: user, time, message. */
	private static List<List<String>> rows(CListView comments) {
		ListView listView = (ListView) comments.findViewById(R.id.listview_commentlist);
		// The wrapped adapter holds only comment rows; the outer HeaderViewListAdapter would also
		// count the header and footer.
		Adapter rows = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
		List<List<String>> list = new ArrayList<List<String>>();
		// A hidden list counts as having no rows.
		for (int i = 0; listView.getVisibility() == View.VISIBLE && i < rows.getCount(); i++) {
			list.add(Screens.visibleTexts(rows.getView(i, null, listView)));
		}
		return list;
	}

	/** Each comment row's user and message. */
	private static List<List<String>> messages(CListView comments) {
		List<List<String>> list = new ArrayList<List<String>>();
		for (List<String> row : rows(comments)) {
			// Drops the time, which differs with each post, keeping user and message so rows can
			// be compared with fixed pairs.
			list.add(Arrays.asList(row.get(0), row.get(2)));
		}
		return list;
	}

	private static TextView toast(String text) {
		// Searches every toast shown so far, since other toasts may have come after the one
		// wanted.
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			TextView view = (TextView) toast.getView().findViewById(R.id.obnerel_toast_text);
			if (text.equals(view.getText().toString())) {
				return view;
			}
		}
		throw new AssertionError("no toast " + text);
	}

	private static String lastToast() {
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		// Fails with an index error if no toast has been shown.
		return ((TextView) toasts.get(toasts.size() - 1).getView().findViewById(R.id.obnerel_toast_text)).getText().toString();
	}

	private static String get(String url) throws Exception {
		// Reads the whole body as UTF-8 and closes the stream even if reading fails.
		InputStream in = new URL(url).openStream();
		try {
			return IOUtils.toString(in, "UTF-8");
		} finally {
			in.close();
		}
	}

}
