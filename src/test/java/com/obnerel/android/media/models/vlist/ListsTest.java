/*
 * Exercises the list screens that HomeActivity puts into its center_view fragment. These are a
 * category's paged videos with newest and hot sorting, the specials and one special's paged
 * videos, and the load-tips view's loading, empty and network-error states. Each test opens a
 * screen with go2List or go2SpecailList, then reaches the current fragment's view through
 * center(). rows() counts data rows, leaving out header and footer views. Loading is asynchronous,
 * so counts are polled with Screens.waitFor.
 */
package com.obnerel.android.media.models.vlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.appmaker.A1204.R;
import cc.appmaker.A1204.Screens;

import com.obnerel.android.core.async.AndroidAsyncHandler;
import com.obnerel.android.core.models.update.beans.UpdateInfo;
import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.home.HomeActivity;
import com.obnerel.android.media.models.vinfo.ActivityVideoInfo;
import com.obnerel.android.media.models.vlist.special.ActivitySpecialList;
import com.obnerel.android.sdk.ivideo.beans.CategoryInfo;
import com.obnerel.android.sdk.ivideo.beans.Special;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;
import com.sun.net.httpserver.HttpServer;

import stubserver.StubServer;

/**
 * A category's videos, the specials and one special's videos, and the list and tips widgets as
 * these screens use them.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	/**
	 * A fresh HomeActivity for each test; every list is shown inside it.
	 */
	HomeActivity home;

	@Before
	public void setUp() throws Exception {
		StubServer.ensureStarted();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	@Test
	public void categoryPagesNewestAndHottestAndOpensOne() throws Exception {
		home.go2List(new CategoryInfo("1", "0", "电影", "movie"));
		ListView list = list();
		assertTrue(Screens.waitFor(() -> rows(list) == 20, 10000));
		assertEquals("铁拳风云", name(list, 1));
		// the footer: load more
		list.findViewById(R.id.obnerel_listview_footer_content).performClick();
		// The next page adds the remaining 3 videos, after which the footer hint shows the
		// end-of-list text.
		assertTrue(Screens.waitFor(() -> rows(list) == 23, 10000));
		assertEquals("加载完毕，点击刷新！", footer(list));
		// and after the last page its tap refreshes from page 0
		list.findViewById(R.id.obnerel_listview_footer_content).performClick();
		assertTrue(Screens.waitFor(() -> rows(list) == 20, 10000));

		// Switching to the hot sort reloads page 0 in a different order, which shows at position
		// 1.
		center().findViewById(R.id.radiobutton_hot).performClick();
		assertTrue(Screens.waitFor(() -> rows(list) == 20 && "少林传人".equals(name(list, 1)), 10000));
		Intent open = tapRow(list, 1);
		assertEquals(ActivityVideoInfo.class.getName(), open.getComponent().getClassName());
		assertEquals("少林传人", ((VideoInfo) open.getSerializableExtra("vinfo")).getName());
	}

	@Test
	public void specialsOpenOneSpecialPageByPage() throws Exception {
		// as the splash does when the platform's update info turns on the list slots
		((LCMediaAppliaction) home.getApplication()).setBaiduList(Arrays.asList("ad_list_up", "ad_list_bottom"));
		home.go2SpecailList(new CategoryInfo("5", "0", "专题", "special"));
		ListView specials = list();
		assertTrue(Screens.waitFor(() -> rows(specials) == 4, 10000));
		assertEquals("功夫与欢笑", ((Special) specials.getItemAtPosition(1)).getName());
		tapRow(specials, 1);
		// Tapping a special replaces the centre fragment with ActivitySpecialList rather than
		// starting an activity.
		assertTrue(Screens.waitFor(() -> home.getSupportFragmentManager()
				.findFragmentById(R.id.center_view) instanceof ActivitySpecialList, 5000));
		assertEquals("功夫与欢笑", ((TextView) home.findViewById(R.id.txt_showname)).getText().toString());
		// Both ad slots show because the ad list was set before the screen was built.
		assertTrue(center().findViewById(R.id.adViewBaiduTop).isShown() && center().findViewById(R.id.adViewBaidu).isShown());
		ListView videos = list();
		// Paging as in a category: 20 rows, then 2 more, then a tap after the end reloads the
		// first page.
		assertTrue(Screens.waitFor(() -> rows(videos) == 20, 10000));
		videos.findViewById(R.id.obnerel_listview_footer_content).performClick();
		assertTrue(Screens.waitFor(() -> rows(videos) == 22, 10000));
		videos.findViewById(R.id.obnerel_listview_footer_content).performClick();
		assertTrue(Screens.waitFor(() -> rows(videos) == 20, 10000));
	}

	@Test
	public void tipsShowLoadingEmptyAndNetworkErrorWithRetry() throws Exception {
		// Category 999 gets no videos: the tips go from loading to an error without their network
		// part, and the list stays hidden.
		home.go2List(new CategoryInfo("999", "0", "无", "none"));
		LoadTipsView tips = (LoadTipsView) center().findViewById(R.id.tips_load);
		assertTrue(tips.isLoading());
		assertTrue(Screens.waitFor(() -> tips.isError(), 10000));
		assertEquals(View.GONE, tips.findViewById(R.id.layout_tips_network).getVisibility());
		assertEquals(View.GONE, list().getVisibility());

		// a server that is not there yet, then is: the tips' tap retries
		int port;
		// Binding port 0 yields a free port, which is closed again at once so nothing listens
		// there and the next request fails.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		((LCMediaAppliaction) home.getApplication()).setUpdateInfo(
				new UpdateInfo(false, "", "http://localhost:" + port + "/video", "php", false, ""));
		// With the plug URL pointing at that port, this category's request fails and the tips show
		// their network part.
		home.go2List(new CategoryInfo("22", "2", "港台剧", "hk"));
		LoadTipsView error = (LoadTipsView) center().findViewById(R.id.tips_load);
		View network = error.findViewById(R.id.layout_tips_network);
		assertTrue(Screens.waitFor(() -> network.getVisibility() == View.VISIBLE && error.isError(), 10000));
		// A server is now bound to the same port, so a retry can succeed.
		HttpServer relay = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		relay.createContext("/", exchange -> {
			// Forwards each request, with path and query unchanged, to the fixed local port in the
			// code, and returns the body with status 200.
			byte[] body = IOUtils.toByteArray(new URL("http://localhost:18765" + exchange.getRequestURI()));
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		relay.start();
		try {
			// A tap on the tips view retries the request; 5 rows then arrive and the tips hide.
			error.performClick();
			assertTrue(Screens.waitFor(() -> rows(list()) == 5, 10000));
			assertFalse(error.isShown());
		} finally {
			// Stopped in finally so the port is released even if a wait fails.
			relay.stop(0);
		}
	}

	@Test
	public void pullDownRefreshesTheFirstPage() throws Exception {
		home.go2List(new CategoryInfo("1", "0", "电影", "movie"));
		ListView list = list();
		assertTrue(Screens.waitFor(() -> rows(list) == 20, 10000));
		list.findViewById(R.id.obnerel_listview_footer_content).performClick();
		assertTrue(Screens.waitFor(() -> rows(list) == 23, 10000));
		// Pulling down reloads page 0 and drops the 3 rows of page 1.
		Screens.pullDown(list);
		assertTrue(Screens.waitFor(() -> rows(list) == 20, 10000));
	}

	@Test
	public void aNullResultKeepsTheRowsAndANullItemGetsARow() throws Exception {
		home.go2List(new CategoryInfo("1", "0", "电影", "movie"));
		assertTrue(Screens.waitFor(() -> rows(list()) == 20, 10000));
		// A completion without a response leaves the 20 rows in place, and the same holds for the
		// 4 specials below.
		completeWithNull();
		assertEquals(20, rows(list()));
		home.go2SpecailList(new CategoryInfo("5", "0", "专题", "special"));
		assertTrue(Screens.waitFor(() -> rows(list()) == 4, 10000));
		completeWithNull();
		assertEquals(4, rows(list()));

		// The adapters are built directly to check that a null item still yields a row view.
		AdapterList videos = new AdapterList(home, R.layout.item_videoinfo_h);
		videos.appendToList(Arrays.asList((VideoInfo) null));
		assertNotNull(videos.getView(0, null, list()));
		AdapterSpecialList specials = new AdapterSpecialList(home, R.layout.item_special);
		specials.appendToList(Arrays.asList((Special) null));
		assertNotNull(specials.getView(0, null, list()));
	}

	/** The centre list's request completes with no response. */
	private void completeWithNull() throws Exception {
		// Reads the shown fragment's private mHandler by reflection and sends MSG_ON_COMPLETE with
		// no object, a completed request that carries no response. Renaming that field makes this
		// fail with NoSuchFieldException. The 200 ms settle lets the main looper handle the
		// message.
		Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.center_view);
		Field handler = shown.getClass().getDeclaredField("mHandler");
		handler.setAccessible(true);
		((Handler) handler.get(shown)).obtainMessage(AndroidAsyncHandler.MSG_ON_COMPLETE).sendToTarget();
		Screens.settle(200);
	}

	private View center() {
		// Pending fragment transactions run first, so a fragment that go2List just requested is
		// the one found.
		home.getSupportFragmentManager().executePendingTransactions();
		return home.getSupportFragmentManager().findFragmentById(R.id.center_view).getView();
	}

	private ListView list() {
		return (ListView) center().findViewById(R.id.listView_photos);
	}

	private static int rows(ListView list) {
		// getCount includes header and footer views, which hold no data.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String name(ListView list, int position) {
		return ((VideoInfo) list.getItemAtPosition(position)).getName();
	}

	private static String footer(ListView list) {
		return ((TextView) list.findViewById(R.id.obnerel_listview_footer_hint)).getText().toString();
	}

	/** Taps the row at the list position and returns the activity it started, if any. */
	private Intent tapRow(ListView list, int position) throws Exception {
		// The settle lets the list lay out its rows, because getChildAt indexes visible children
		// counted from getFirstVisiblePosition.
		Screens.settle(200);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		return Screens.nextStarted(home, 1000);
	}

}
