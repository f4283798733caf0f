/*
 * Robolectric tests of play history. One test calls DBManagerImpl directly and also reads the
 * provider by res_id. The other seeds two rows, opens Home's history page through the left menu
 * and then drives it by click and long press. Each test begins by emptying the table through the
 * shared manager. The second test also starts the stub server, because the rows' icon URLs point
 * at it.
 */
package com.obnerel.android.media.base.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cc.appmaker.A1204.R;
import cc.appmaker.A1204.Screens;

import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.media.models.home.HomeActivity;
import com.obnerel.android.media.models.vinfo.ActivityVideoInfo;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

import stubserver.StubServer;

/**
 * Play history: the rows as the app writes them through DBManagerImpl and the provider, and the
 * history screen that lists, opens and deletes them.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryStoreTest {

	IDBManager mDB;

	@Before
	public void setUp() {
		mDB = DBManagerImpl.getInstance(RuntimeEnvironment.getApplication());
		// Emptying first keeps rows left by an earlier test from changing counts or order.
		mDB.deletAll();
	}

	@Test
	public void rowsAreAddedFoundUpdatedListedAndDeleted() {
		mDB.addTask(video("1001", "铁拳风云", "王大力"));
		mDB.addTask(video("2001", "大宅门后人", "陈雨萱"));
		VideoInfo found = mDB.queryTaskInfoByResId("1001");
		assertEquals("铁拳风云", found.getTitle());
		assertEquals("王大力", found.getActor());
		assertEquals("http://localhost:18765/img/v1001.png", found.getIconImg());
		// An unknown res id yields null, not an empty VideoInfo.
		assertNull(mDB.queryTaskInfoByResId("9999"));

		// played again: the same row, rewritten
		mDB.addTask(video("1001", "铁拳风云2", "王大力"));
		// Adding 1001 again leaves two rows, with 1001 listed first under its new title.
		assertEquals(Arrays.asList("铁拳风云2", "大宅门后人"), titles(mDB.queryInfoList()));
		// Queries the provider directly to check that the stored modify time is set and positive.
		Cursor row = RuntimeEnvironment.getApplication().getContentResolver()
				.query(DBInfo.AuthorityUri.CONTENT_URI, null, "res_id = ?", new String[] { "1001" }, null);
		assertTrue(row.moveToFirst());
		assertTrue(row.getLong(row.getColumnIndex(Media.RES_MODIFY_TIME)) > 0);
		row.close();

		mDB.deleteByResId("1001");
		assertEquals(Arrays.asList("大宅门后人"), titles(mDB.queryInfoList()));
		mDB.deletAll();
		assertTrue(mDB.queryInfoList().isEmpty());
	}

	@Test
	public void historyListsOpensAndDeletesOnLongPress() throws Exception {
		StubServer.ensureStarted();
		mDB.addTask(video("1001", "铁拳风云", "王大力"));
		mDB.addTask(video("2001", "大宅门后人", "陈雨萱"));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View menu = home.getSupportFragmentManager().findFragmentById(R.id.frame_left).getView();
		menu.findViewById(R.id.menu_history).performClick();
		// Runs the menu's fragment swap at once, so the centre fragment can be read on the next
		// line.
		home.getSupportFragmentManager().executePendingTransactions();
		View page = home.getSupportFragmentManager().findFragmentById(R.id.center_view).getView();
		ListView list = (ListView) page.findViewById(R.id.listView_photos);
		// Item 1 holds the first video, so position 0 is not a history row; three or more children
		// means both rows are laid out.
		assertTrue(Screens.waitFor(() -> list.isShown() && list.getChildCount() >= 3, 5000));
		assertEquals("铁拳风云", ((VideoInfo) list.getItemAtPosition(1)).getTitle());
		// No toast of any kind may appear while the page opens.
		assertEquals("no 刷新成功！ on opening", 0, ShadowToast.shownToastCount());

		list.performItemClick(list.getChildAt(1), 1, 0);
		// Clicking a row starts the video info screen with that row's VideoInfo under the vinfo
		// extra.
		Intent open = Screens.nextStarted(home, 1000);
		assertEquals(ActivityVideoInfo.class.getName(), open.getComponent().getClassName());
		assertEquals("1001", ((VideoInfo) open.getSerializableExtra("vinfo")).getvId());

		// a long press asks, and does not open the video as well
		View row = list.getChildAt(1);
		float y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		// A hand-made long press: down, then a second of looper time before up, so the list treats
		// it as held.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, y, 0));
		Screens.settle(1000);
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, y, 0));
		Screens.settle(300);
		// Releasing a long press must not start any activity.
		assertNull(shadowOf(home).getNextStartedActivity());
		ShadowDialog.getLatestDialog().findViewById(R.id.obnerel_dialog_neutral).performClick();
		// The neutral button of the confirm dialog deletes the row, so the list count drops to
		// three and the store no longer has 1001.
		assertTrue(Screens.waitFor(() -> list.getCount() == 3, 2000));
		assertNull(mDB.queryTaskInfoByResId("1001"));

		// the last one deleted: the empty notice, not an empty list
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.obnerel_dialog_neutral).performClick();
		LoadTipsView tips = (LoadTipsView) page.findViewById(R.id.tips_info);
		// With no rows left, the tips view shows in its error state and the list is hidden.
		assertTrue(Screens.waitFor(() -> tips.isShown() && tips.isError() && !list.isShown(), 2000));
	}

	private static VideoInfo video(String id, String name, String actor) {
		// Only the id, title, actor and icon URL vary, and the URL follows the /img/v<id>.png form
		// checked above.
		return new VideoInfo(id, "11", "动作片", name, "高清正片", "", actor, "", "", "", "", "", "", 0L, "", "", "", "",
				0L, "", "", "", "", "", "", "", "", "", "", "http://localhost:18765/img/v" + id + ".png");
	}

	private static List<String> titles(List<VideoInfo> list) {
		List<String> titles = new ArrayList<String>();
		for (VideoInfo info : list) {
			titles.add(info.getTitle());
		}
		return titles;
	}

}
