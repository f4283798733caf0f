/*
 * Runs MainActivity under Robolectric against StubServer on localhost. Setup registers a created
 * DownService's binder for the service intent, starts the activity and waits until it holds that
 * service. The download tests then type a file name and a /files/ address whose size query sets
 * how many bytes come back, click to start, and poll the views for the status text.
 */
package com.welrerio.ge.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.appmaker.A1204.R;
import cc.appmaker.A1204.Screens;

import com.welrerio.ge.service.DownService;

import stubserver.StubServer;

/**
 * The downloader fetches the address typed in, shows progress and speed, and cancels.
 * MainActivity.onDestroy kills the process only when the activity finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	/**
	 * Kept so that turningTheScreenKeepsTheProcess can recreate the activity built in setup.
	 */
	ActivityController<MainActivity> mController;
	MainActivity mActivity;

	@Before
	public void bound() throws Exception {
		// Runs before every test; StubServer starts only on the first call in the JVM, so later
		// calls return at once.
		StubServer.ensureStarted();
		// Robolectric hands bindService a null binder unless it is told the service's own.
		Application app = RuntimeEnvironment.getApplication();
		DownService service = Robolectric.buildService(DownService.class).create().get();
		// The binder comes from a created DownService, so the activity's bindService call is
		// handed that service's own binder.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DownService.class),
				new ComponentName(app, DownService.class), service.onBind(null));
		mController = Robolectric.buildActivity(MainActivity.class).setup();
		mActivity = mController.get();
		assertTrue("bound to DownService", Screens.waitFor(() -> mActivity.downService != null, 2000));
	}

	/**
	 * Fills the name field, then the address field, then clicks R.id.msg. StubServer answers any
	 * /files/ path with exactly size generated bytes, so size sets the download's length.
	 */
	private void download(String name, long size) {
		((EditText) mActivity.findViewById(R.bool.default_circle_indicator_snap)).setText(name);
		((EditText) mActivity.findViewById(R.bool.default_title_indicator_selected_bold))
				.setText("http://localhost:18765/files/" + name + "?size=" + size);
		mActivity.findViewById(R.id.msg).performClick();
	}

	private String text(int id) {
		return ((TextView) mActivity.findViewById(id)).getText().toString();
	}

	@Test
	public void aServedFileIsDownloadedWithItsSize() throws Exception {
		download("served.bin", 300000);
		assertTrue(Screens.waitFor(() -> text(R.id.unread).contains("下载完成"), 15000));
		File file = new File(mActivity.downBean.getPath());
		assertEquals(300000, file.length());
		// 300000 bytes is 300000 / 1024 = 292.97 KB, shown as 293.0K.
		assertTrue(text(R.id.unread), text(R.id.unread).contains("下载完成：" + file.getPath() + " (293.0K)"));
		assertEquals(100, ((ProgressBar) mActivity.findViewById(R.id.sms)).getProgress());
		assertTrue(text(R.id.long_desc).endsWith("/s"));
	}

	@Test
	public void aRunningDownloadShowsItsSpeedAndCancelDeletesIt() throws Exception {
		// 2000000000 still parses as an int on the server and is far more than can arrive before
		// the cancel click, so the transfer is still running when R.id.change is pressed.
		download("big.bin", 2000000000L);
		assertTrue("speed while downloading", Screens.waitFor(() -> text(R.id.long_desc).endsWith("/s"), 20000));
		File file = new File(mActivity.downBean.getPath());
		assertTrue(file.exists());
		mActivity.findViewById(R.id.change).performClick();
		assertTrue(Screens.waitFor(() -> text(R.id.unread).contains("已取消下载：big.bin"), 15000));
		// Cancelling must remove the partly written file, and no completion text may follow.
		assertFalse("the partial file is deleted", file.exists());
		assertFalse(text(R.id.unread).contains("下载完成"));
	}

	@Test
	public void turningTheScreenKeepsTheProcess() {
		// recreate destroys the activity without finishing it, then builds a new one.
		mController.recreate();
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

}
