/*
 * Drives ActivitySearch and the ActivityList it starts, against the stub server's search data.
 * openSearch builds a fresh search screen per test. search() types a keyword, taps the search
 * button and builds the results screen from the intent that tap started. rows() unwraps the list's
 * HeaderViewListAdapter, so counts and items exclude the header and footer. The tests cover hot
 * words, a null reply, the empty keyword, page-by-page results with a pull-down refresh, and a
 * keyword with no hits.
 */
package com.obnerel.android.media.models.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cc.appmaker.A1204.R;
import cc.appmaker.A1204.Screens;

import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.media.models.vinfo.ActivityVideoInfo;
import com.obnerel.android.media.models.vlist.search.ActivityList;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

import stubserver.StubServer;

/**
 * Search: hot words, a keyword (an empty one refused), the results in ActivityList page by page
 * (功夫 has 6 hits, 电影 23, zzz none), and a result opening its details.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * The search screen under test, rebuilt before each test.
	 */
	ActivitySearch mSearch;

	@Before
	public void openSearch() {
		StubServer.ensureStarted();
		// setup() resumes the screen, which starts loading the hot words.
		mSearch = Robolectric.buildActivity(ActivitySearch.class).setup().get();
	}

	/** Types a keyword, taps 搜索 and opens the results screen it starts. */
	ActivityList search(String keyword) throws Exception {
		((EditText) mSearch.findViewById(R.id.edit_search)).setText(keyword);
		mSearch.findViewById(R.id.layout_search).performClick();
		// Waits up to 2000 ms for the screen to start the results activity.
		return results(Screens.nextStarted(mSearch, 2000));
	}

	static ActivityList results(Intent intent) {
		// Fails early if the search started some other screen.
		assertEquals(ActivityList.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ActivityList.class, intent).setup().get();
	}

	/** The result rows, without the list's header and footer. */
	static ListAdapter rows(Activity list) {
		ListView view = (ListView) list.findViewById(R.id.listView_photos);
		// The list carries a header and footer, so its adapter is a HeaderViewListAdapter; the
		// wrapped adapter holds only the results.
		return ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void hotWordOpensItsResultsAndAResultItsDetails() throws Exception {
		GridView hot = (GridView) mSearch.findViewById(R.id.listview_hot);
		// The hot-word grid becomes visible only after the words have loaded.
		assertTrue(Screens.waitFor(() -> hot.getVisibility() == View.VISIBLE, 10000));
		assertEquals(6, hot.getAdapter().getCount());
		// A cell built straight from the adapter is enough to read the first word and to pass to
		// performItemClick.
		View first = hot.getAdapter().getView(0, null, hot);
		assertEquals("功夫", ((TextView) first.findViewById(R.id.search_tips_name)).getText().toString());
		hot.performItemClick(first, 0, 0);

		ActivityList list = results(Screens.nextStarted(mSearch, 2000));
		assertEquals("功夫", ((TextView) list.findViewById(R.id.title)).getText().toString());
		// Searching 功夫 returns its 6 hits, all on the first page.
		assertTrue(Screens.waitFor(() -> rows(list).getCount() == 6, 10000));
		ListView listView = (ListView) list.findViewById(R.id.listView_photos);
		VideoInfo third = (VideoInfo) rows(list).getItem(2);
		// List position 3 is result 2 plus the one header row ahead of it.
		listView.performItemClick(rows(list).getView(2, null, listView), 3, 0);
		Intent details = Screens.nextStarted(list, 2000);
		assertEquals(ActivityVideoInfo.class.getName(), details.getComponent().getClassName());
		// The details screen gets the chosen result as "vinfo".
		assertEquals(third.getvId(), ((VideoInfo) details.getSerializableExtra("vinfo")).getvId());
	}

	@Test
	public void aNullReplyKeepsTheWordsAndANullWordGetsACell() throws Exception {
		GridView hot = (GridView) mSearch.findViewById(R.id.listview_hot);
		assertTrue(Screens.waitFor(() -> hot.getVisibility() == View.VISIBLE, 10000));
		// A null reply must leave the six words already loaded in place.
		mSearch.showViews(null);
		assertEquals(6, hot.getAdapter().getCount());
		AdapterHotSearch words = new AdapterHotSearch(mSearch);
		// A null word must still get a cell rather than fail.
		words.resetList(Arrays.asList((String) null));
		assertNotNull(words.getView(0, null, hot));
	}

	@Test
	public void emptyKeywordIsRefused() throws Exception {
		((EditText) mSearch.findViewById(R.id.edit_search)).setText("");
		mSearch.findViewById(R.id.layout_search).performClick();
		Screens.settle(100);
		assertTrue(Screens.visibleTexts(ShadowToast.getLatestToast().getView()).contains("请输入搜索关键词！"));
		// Along with the toast, no results screen starts within 200 ms.
		assertNull(Screens.nextStarted(mSearch, 200));
	}

	@Test
	public void resultsComePageByPage() throws Exception {
		ActivityList list = search("电影");
		// The first page of 电影 holds 20 of its 23 results.
		assertTrue(Screens.waitFor(() -> rows(list).getCount() == 20, 10000));
		// Tapping the footer fetches the next page, which adds the remaining 3 to make 23.
		list.findViewById(R.id.obnerel_listview_footer_content).performClick();
		assertTrue(Screens.waitFor(() -> rows(list).getCount() == 23, 10000));
		// The last page is not fetched again.
		list.findViewById(R.id.obnerel_listview_footer_content).performClick();
		// A second tap on the last page changes nothing, even after a second's wait.
		Screens.settle(1000);
		assertEquals(23, rows(list).getCount());
		TextView footer = (TextView) list.findViewById(R.id.obnerel_listview_footer_hint);
		// The footer now shows that the last page has been loaded.
		assertEquals("已加载至最后一页！", footer.getText().toString());
		// A pull-down refresh brings page 0 back with the normal footer, as a second page exists.
		Screens.pullDown((ListView) list.findViewById(R.id.listView_photos));
		// Refreshing reloads only page 0, so the count drops back to 20.
		assertTrue(Screens.waitFor(() -> rows(list).getCount() == 20, 10000));
		// The normal footer returns because a second page exists again.
		assertEquals("查看更多", footer.getText().toString());
	}

	@Test
	public void keywordWithoutHitsShowsTheEmptyView() throws Exception {
		ActivityList list = search("zzz");
		LoadTipsView tips = (LoadTipsView) list.findViewById(R.id.tips_load);
		// No hits shows the error state of the load notice, and the list is hidden.
		assertTrue(Screens.waitFor(() -> tips.isError(), 10000));
		assertEquals(0, rows(list).getCount());
		assertEquals(View.GONE, list.findViewById(R.id.listView_photos).getVisibility());
	}

}
