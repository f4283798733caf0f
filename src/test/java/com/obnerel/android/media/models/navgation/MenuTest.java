/*
 * Drives HomeActivity under Robolectric against the stub server, checking its left menu and the
 * category grid its 频道 entry opens. setUp builds Home, takes the view of the fragment in
 * frame_left as the menu, and waits until the four top categories show, so every test starts from
 * a loaded menu. Tests tap menu rows or grid cells, then use opened() to wait until the fragment
 * in center_view is the expected screen with the expected title, and rows() to count the list rows
 * that screen fetched. The last test builds its own Home and hands the navigation fragment an
 * empty category reply directly.
 */
package com.obnerel.android.media.models.navgation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cc.appmaker.A1204.R;
import cc.appmaker.A1204.Screens;

import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.category.ActivityCategory;
import com.obnerel.android.media.models.category.CategoryAdapter;
import com.obnerel.android.media.models.home.HomeActivity;
import com.obnerel.android.media.models.recommend.ActivityRecommendShow;
import com.obnerel.android.media.models.vlist.history.ActivityHistory;
import com.obnerel.android.media.models.vlist.show.ActivityShow;
import com.obnerel.android.media.models.vlist.special.ActivitySpecialShow;
import com.obnerel.android.sdk.ivideo.beans.CategoryInfo;
import com.obnerel.android.sdk.ivideo.beans.CategoryResponseBean;

import stubserver.StubServer;

/**
 * The left menu and the category grid its 频道 entry opens, on Home as the splash opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Built fresh by setUp for each test; opened(), rows() and center() all read from it.
	 */
	HomeActivity home;
	/**
	 * View of the navigation fragment, which tap() searches for rows and the tests query for the
	 * history and index entries.
	 */
	View menu;

	@Before
	public void setUp() throws Exception {
		// Shared by every test class: the server must be answering before any activity requests
		// data.
		StubServer.ensureStarted();
		// setup() runs the activity through create, start and resume, so the menu fragment exists
		// and begins loading.
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		menu = home.getSupportFragmentManager().findFragmentById(R.id.frame_left).getView();
		// Categories arrive asynchronously, so the check is polled for up to 10000 ms rather than
		// asserted at once.
		assertTrue(Screens.waitFor(() -> Screens.visibleTexts(menu).containsAll(Arrays.asList("电影", "电视剧", "动漫", "综艺")), 10000));
		// A hidden load notice means the category load succeeded; the empty-reply case is covered
		// separately at the end.
		assertFalse(menu.findViewById(R.id.tips_load).isShown());
	}

	@Test
	public void menuOpensListsSpecialsHistoryAndHome() throws Exception {
		// Tapping a group with children expands it, so its subcategories become visible rows.
		tap("电影");
		assertTrue(Screens.visibleTexts(menu).containsAll(Arrays.asList("动作片", "喜剧片", "爱情片")));
		tap("动作片");
		assertTrue(opened(ActivityShow.class, "动作片"));
		// The count excludes the list's header and footer, so 9 is the number of videos the stub
		// serves for this subcategory.
		assertTrue(Screens.waitFor(() -> rows() == 9, 10000));
		// A group row can open its list straight from the menu as well as expand.
		tap("动漫");
		assertTrue(opened(ActivityShow.class, "动漫"));
		tap("专题");
		assertTrue(opened(ActivitySpecialShow.class, "专题"));
		assertTrue(Screens.waitFor(() -> rows() == 4, 10000));
		// History and the index are plain views outside the tree, so they are clicked directly
		// instead of through tap().
		menu.findViewById(R.id.menu_history).performClick();
		assertTrue(opened(ActivityHistory.class, "播放历史"));
		menu.findViewById(R.id.menu_index).performClick();
		assertTrue(opened(ActivityRecommendShow.class, "首页"));
	}

	@Test
	public void channelEntryOpensTheGridAndACategoryItsList() throws Exception {
		// as the splash does when the update info turns ads on
		((LCMediaAppliaction) home.getApplication()).setShowAD(true);
		// The menu_favorite view is the entry that opens the grid titled 频道.
		menu.findViewById(R.id.menu_favorite).performClick();
		assertTrue(opened(ActivityCategory.class, "频道"));
		// The ad view is visible only because setShowAD(true) was called before the grid opened.
		assertEquals(View.VISIBLE, center().getView().findViewById(R.id.adview).getVisibility());
		GridView grid = (GridView) center().getView().findViewById(R.id.listview_category);
		assertTrue(Screens.waitFor(() -> grid.getChildCount() == 5, 10000));
		assertEquals(Arrays.asList("电影", "电视剧", "动漫", "综艺", "专题"), Screens.visibleTexts(grid));
		// a category without data gets a blank cell
		CategoryAdapter cells = new CategoryAdapter(home, R.layout.item_list_photos);
		cells.resetList(Arrays.asList((CategoryInfo) null));
		assertNotNull(cells.getView(0, null, grid));
		// Position 1 is 电视剧 in the order asserted just above; performItemClick also needs that
		// row's view and id.
		grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
		assertTrue(opened(ActivityShow.class, "电视剧"));
		// 13 excludes header and footer, as rows() does everywhere.
		assertTrue(Screens.waitFor(() -> rows() == 13, 10000));

		// 专题 is a special category: the grid opens it as the specials list, as the menu does
		menu.findViewById(R.id.menu_favorite).performClick();
		assertTrue(opened(ActivityCategory.class, "频道"));
		// The grid is looked up again because reopening 频道 may put up a new fragment whose view
		// differs from the first grid.
		GridView again = (GridView) center().getView().findViewById(R.id.listview_category);
		assertTrue(Screens.waitFor(() -> again.getChildCount() == 5, 10000));
		// Position 4 is 专题, the fifth cell.
		again.performItemClick(again.getChildAt(4), 4, again.getItemIdAtPosition(4));
		assertTrue(opened(ActivitySpecialShow.class, "专题"));
		assertTrue(Screens.waitFor(() -> rows() == 4, 10000));
	}

	@Test
	public void aFirstLoadWithoutCategoriesShowsTheEmptyNotice() throws Exception {
		// Only created and started, not resumed, so this activity is separate from the one setUp
		// loaded.
		HomeActivity fresh = Robolectric.buildActivity(HomeActivity.class).create().start().get();
		ActivityNavgation nav = (ActivityNavgation) fresh.getSupportFragmentManager().findFragmentById(R.id.frame_left);
		// An empty category array is the reply that should bring up the empty notice.
		nav.showViews(new CategoryResponseBean("{\"category\":[]}"));
		LoadTipsView tips = (LoadTipsView) nav.getView().findViewById(R.id.tips_load);
		// Error shown and loading stopped is how LoadTipsView presents the empty notice.
		assertTrue(tips.isError() && !tips.isLoading());
	}

	/** Whether the centre shows the screen under the title. */
	private boolean opened(Class<?> screen, String title) throws Exception {
		// The title is read only after the wait succeeds, because && short-circuits; if no
		// matching fragment shows within 5000 ms, the result is false.
		return Screens.waitFor(() -> screen.isInstance(center()) && center().getView() != null, 5000)
				&& title.equals(((TextView) home.findViewById(R.id.txt_showname)).getText().toString());
	}

	/** The rows of the centre's list. */
	private int rows() {
		ListView list = (ListView) center().getView().findViewById(R.id.listView_photos);
		// Header and footer rows count in getCount, so they are subtracted: for example, 11 items
		// with one header and one footer leave 9 rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private Fragment center() {
		return home.getSupportFragmentManager().findFragmentById(R.id.center_view);
	}

	/** Taps the row of the menu tree that shows the text. */
	private void tap(String text) throws Exception {
		// The menu's tree of categories and subcategories.
		ExpandableListView list = (ExpandableListView) menu.findViewById(R.id.expandablelistview);
		// Lets pending layout run so the tree's child views exist before they are searched.
		Screens.settle(100);
		// getChildAt covers only the rows currently laid out, not the whole adapter.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (Screens.visibleTexts(row).contains(text)) {
				// Child index i maps to adapter position first visible plus i: with rows 3 onward
				// showing, i = 2 is position 5.
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				Screens.settle(100);
				return;
			}
		}
		// If the text was not among the laid-out rows, the list jumps to its last item and
		// searches once more. After that jump the last row is visible, so the retry either finds
		// the text or reaches the error below.
		if (list.getLastVisiblePosition() < list.getCount() - 1) {
			list.setSelection(list.getCount() - 1);
			tap(text);
			return;
		}
		// The message lists what was visible, to show why the row was not found.
		throw new AssertionError("no row " + text + " in " + Screens.visibleTexts(list));
	}

}
