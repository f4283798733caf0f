/*
 * Robolectric tests of HomeActivity against the stub server. setUp starts the server and puts one
 * id in the application's top-slot list. It then builds Home and waits up to 15 s of real time,
 * with the main looper running, until the centre shows four groups and the banner has an adapter.
 * Every test starts from that loaded page. Banner timing is checked by advancing the looper clock
 * by exact amounts, while loading and the double-Back window use the real-time loop of
 * Screens.waitFor.
 */
package com.obnerel.android.media.models.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import cc.appmaker.A1204.R;
import cc.appmaker.A1204.Screens;

import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.recommend.ActivityRecommend;
import com.obnerel.android.media.models.recommend.ActivityRecommendShow;
import com.obnerel.android.media.models.recommend.AdapterFoccous;
import com.obnerel.android.media.models.search.ActivitySearch;
import com.obnerel.android.media.models.vinfo.ActivityVideoInfo;
import com.obnerel.android.media.models.vlist.show.ActivityShow;
import com.obnerel.android.sdk.ivideo.beans.CategoryInfo;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

import stubserver.StubServer;

/**
 * The shell and its home page as a user meets them: the recommended groups and the banner, a video
 * opened from them, a group's "more", the title bar, the sliding menus and Back.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

	HomeActivity mHome;
	ViewGroup mGroups;
	Gallery mBanner;

	@Before
	public void setUp() throws Exception {
		StubServer.ensureStarted();
		// As the splash does when the platform's update info turns on the Baidu slot above Home.
		((LCMediaAppliaction) RuntimeEnvironment.getApplication()).setBaiduList(Arrays.asList("ad_home_up"));
		mHome = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View center = mHome.findViewById(R.id.center_view);
		// The groups and banner are filled from server replies, so the fields are read only after
		// this wait succeeds.
		assertTrue(Screens.waitFor(() -> center.findViewById(R.id.layout_content) != null
				&& ((ViewGroup) center.findViewById(R.id.layout_content)).getChildCount() == 4
				&& ((Gallery) center.findViewById(R.id.gallery_show)).getAdapter() != null, 15000));
		mGroups = (ViewGroup) center.findViewById(R.id.layout_content);
		mBanner = (Gallery) center.findViewById(R.id.gallery_show);
	}

	@Test
	public void homeShowsTheServedGroupsAndABannerThatAdvancesEveryThreeSeconds() throws Exception {
		String[] names = { "电影", "电视剧", "动漫", "综艺" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) mGroups.getChildAt(i).findViewById(R.id.group_title)).getText().toString());
		}
		// the slot takes no more than a banner's height, so the banner and the groups stay in view
		assertTrue(mHome.findViewById(R.id.adViewBaiduTop).isShown());
		// getGlobalVisibleRect is true only when part of the view is on screen, so the banner and
		// groups must still show under the top slot.
		assertTrue(mBanner.getGlobalVisibleRect(new Rect()) && mGroups.getGlobalVisibleRect(new Rect()));
		GridView films = (GridView) mGroups.getChildAt(0).findViewById(R.id.gridview);
		assertEquals(6, films.getAdapter().getCount());
		// The first film cell shows its quality label and then its title.
		assertEquals("[高清正片, 铁拳风云]", Screens.visibleTexts(films.getChildAt(0)).toString());
		// four served slides, one dot each; the banner moves on by one slide every 3 s
		ViewGroup dots = (ViewGroup) mHome.findViewById(R.id.layout_tips);
		assertEquals(4, dots.getChildCount());
		int start = mBanner.getSelectedItemPosition();
		// The first step can come at any point in a three-second period, so it is awaited on the
		// real-time loop.
		assertTrue(Screens.waitFor(() -> mBanner.getSelectedItemPosition() == start + 1, 4000));
		// Advancing 1.5 s puts the clock midway between ticks, so each 3 s advance below crosses
		// exactly one tick whatever the timer's phase.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		for (int i = 2; i <= 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
			assertEquals(start + i, mBanner.getSelectedItemPosition());
			// The dot at index i must be selected when the banner sits i slides past start.
			assertTrue(dots.getChildAt(i).isSelected());
		}
		// a banner whose slides have not come yet asks for no slide
		mBanner.setAdapter(new AdapterFoccous(mHome));
		Screens.settle(100);
		assertEquals(0, mBanner.getChildCount());
	}

	@Test
	public void theOlderRecommendPageAdvancesItsBannerOnEveryTick() throws Exception {
		ActivityRecommend older = new ActivityRecommend();
		// The older page replaces the centre fragment and loads its own banner.
		mHome.getSupportFragmentManager().beginTransaction().replace(R.id.center_view, older).commit();
		assertTrue(Screens.waitFor(() -> older.getView() != null && older.getView().findViewById(R.id.gallery_show) != null
				&& ((Gallery) older.getView().findViewById(R.id.gallery_show)).getAdapter() != null, 15000));
		Gallery banner = (Gallery) older.getView().findViewById(R.id.gallery_show);
		int start = banner.getSelectedItemPosition();
		assertTrue(Screens.waitFor(() -> banner.getSelectedItemPosition() == start + 1, 4000));
		// waitFor stops within one 50 ms idle step after a tick, so 3000 ms more always reaches
		// the next tick and moves exactly one slide.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(start + 2, banner.getSelectedItemPosition());
	}

	@Test
	public void aGridCellOrTheBannerOpensThatVideo() throws Exception {
		GridView series = (GridView) mGroups.getChildAt(1).findViewById(R.id.gridview);
		// The third cell of the series group opens video 2003.
		series.getChildAt(2).performClick();
		Intent grid = Screens.nextStarted(mHome, 2000);
		assertEquals(ActivityVideoInfo.class.getName(), grid.getComponent().getClassName());
		assertEquals("2003", ((VideoInfo) grid.getSerializableExtra("vinfo")).getvId());

		int start = mBanner.getSelectedItemPosition();
		assertTrue(Screens.waitFor(() -> mBanner.getSelectedItemPosition() == start + 1, 4000));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		int position = mBanner.getSelectedItemPosition();
		// The banner is clicked at its current selection, which must open video 2001.
		mBanner.performItemClick(mBanner.getSelectedView(), position, position);
		Intent banner = Screens.nextStarted(mHome, 2000);
		assertEquals(ActivityVideoInfo.class.getName(), banner.getComponent().getClassName());
		assertEquals("2001", ((VideoInfo) banner.getSerializableExtra("vinfo")).getvId());
	}

	@Test
	public void moreOpensTheGroupsWholeCategory() throws Exception {
		// The group's more button puts ActivityShow in the centre with category id 2 as ninfo and
		// sets the title bar's name.
		mGroups.getChildAt(1).findViewById(R.id.nva_category).performClick();
		Screens.settle(200);
		Fragment shown = mHome.getSupportFragmentManager().findFragmentById(R.id.center_view);
		assertTrue(shown instanceof ActivityShow);
		assertEquals("2", ((CategoryInfo) shown.getArguments().getSerializable("ninfo")).getId());
		assertEquals("电视剧", ((TextView) mHome.findViewById(R.id.txt_showname)).getText().toString());
		View center = mHome.findViewById(R.id.center_view);
		// the list's first row, newest first, in the list's own row form
		assertTrue(Screens.waitFor(() -> Screens.visibleTexts(center).contains("演员： 王大力,陈雨萱"), 10000));
		// the left menu's 首页 then brings the recommendations back
		mHome.findViewById(R.id.menu_index).performClick();
		Screens.settle(200);
		// The menu's index entry restores ActivityRecommendShow, the page setUp waited for.
		assertTrue(mHome.getSupportFragmentManager().findFragmentById(R.id.center_view) instanceof ActivityRecommendShow);
	}

	@Test
	public void titleBarOpensTheMenusAndSearch() throws Exception {
		View left = mHome.findViewById(R.id.frame_left);
		View right = mHome.findViewById(R.id.frame_right);
		// Home opens with the left menu showing. The index entry closes it, then the user-info and
		// navigation frames each open one side and hide the other.
		assertTrue(left.isShown());
		mHome.findViewById(R.id.menu_index).performClick();
		assertFalse(left.isShown() || right.isShown());
		mHome.findViewById(R.id.frameLayoutUserInfo).performClick();
		assertTrue(right.isShown() && !left.isShown());
		mHome.findViewById(R.id.frameLayoutNavgation).performClick();
		assertTrue(left.isShown() && !right.isShown());
		mHome.findViewById(R.id.frameLayoutSearch).performClick();
		assertEquals(ActivitySearch.class.getName(), Screens.nextStarted(mHome, 2000).getComponent().getClassName());
	}

	@Test
	public void swipesSlideTheSideMenusInAndOut() throws Exception {
		View left = mHome.findViewById(R.id.frame_left);
		View right = mHome.findViewById(R.id.frame_right);
		mHome.findViewById(R.id.menu_index).performClick();
		// The sliding menu's width sets both ends of each drag, 20 px inside either edge.
		int width = mHome.getSlidingMenu().getWidth();
		// Right to left opens the right menu, then left to right closes it, and a second
		// left-to-right drag opens the left menu.
		swipe(width - 20, 20);
		assertTrue(right.isShown() && !left.isShown());
		swipe(20, width - 20);
		assertFalse(left.isShown() || right.isShown());
		swipe(20, width - 20);
		assertTrue(left.isShown() && mHome.getSlidingMenu().isFirstMenuShowing());
	}

	@Test
	public void backOpensTheMenuThenAsksOnceAndExitsOnTheSecondBack() throws Exception {
		View left = mHome.findViewById(R.id.frame_left);
		mHome.findViewById(R.id.menu_index).performClick();
		// With the content showing, the first Back opens the left menu and shows no toast; the
		// second asks with the exit toast; the third finishes.
		pressBack();
		assertTrue(left.isShown() && mHome.getSlidingMenu().isFirstMenuShowing());
		assertFalse(mHome.isFinishing());
		assertNull(ShadowToast.getLatestToast());
		pressBack();
		assertFalse(mHome.isFinishing());
		assertEquals("再按一次返回键,可直接退出程序!", toastText());
		pressBack();
		assertTrue(mHome.isFinishing());
	}

	@Test
	public void aSecondBackAfterTwoSecondsOnlyAsksAgain() throws Exception {
		// With the left menu open after setUp, the first Back shows the exit toast at once.
		pressBack();
		long first = System.currentTimeMillis();
		assertEquals(1, ShadowToast.shownToastCount());
		// Waits over 2100 ms of real time. The Back after that must ask again with a second toast,
		// and only the prompt third Back finishes.
		Screens.waitFor(() -> System.currentTimeMillis() - first > 2100, 5000);
		pressBack();
		assertFalse(mHome.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
		pressBack();
		assertTrue(mHome.isFinishing());
	}

	/** The Back key, pressed and released. */
	private void pressBack() {
		// Down and up are sent as a pair, as a real key press delivers them.
		mHome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		mHome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** A finger dragged across the middle of the screen. */
	private void swipe(int fromX, int toX) {
		View window = mHome.getWindow().getDecorView();
		long down = SystemClock.uptimeMillis();
		// The drag runs along a fixed row two thirds down the window.
		int y = window.getHeight() * 2 / 3;
		window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves 10 ms apart, each a tenth of the way. From 460 to 20 on a 480 px menu, x
			// steps by -44 px: 416, 372 and so on down to 20.
			window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 10, y, 0));
		}
		// Up comes 120 ms after down, and the looper then runs so posted work finishes before the
		// caller checks the menus.
		window.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, toX, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String toastText() {
		// The toast uses its own view, so the text is read from its obnerel_toast_text child.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.obnerel_toast_text)).getText().toString();
	}

}
