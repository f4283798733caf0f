/*
 * Robolectric tests that drive the platform managers against the stub server on localhost:18765
 * and check what they hand back. Calls is the listener used by the request tests: it records
 * callback names in order and releases a latch on complete or exception. Each such test starts a
 * request, blocks in await, then asserts on the order string and the captured bean. The image and
 * featured-app tests instead poll through Screens.waitFor, which runs the main looper while worker
 * threads load. setUp starts the stub server before each test and takes the Robolectric
 * application as context.
 */
package com.obnerel.android.core.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.appmaker.A1204.Screens;

import com.obnerel.android.core.R;
import com.obnerel.android.core.async.AndroidAsyncHandler;
import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.models.advertisement.busz.AdListListener;
import com.obnerel.android.core.models.advertisement.busz.AdManager;
import com.obnerel.android.core.models.appwall.views.ViewAppShow;
import com.obnerel.android.core.models.imgcache.ImgCacheManager;
import com.obnerel.android.core.models.sdks.beans.AdListResponseBean;
import com.obnerel.android.core.models.sdks.beans.Score;
import com.obnerel.android.core.models.sdks.beans.UpdateInfoResponseBean;
import com.obnerel.android.core.models.update.beans.UpdateInfo;
import com.obnerel.android.core.widget.drawable.URLImageParser;
import com.obnerel.android.core.models.update.busz.UpdateInfoManager;

import stubserver.StubServer;

/**
 * The maker's platform as the splash, the play screen and the user centre use it: update info with
 * its point rules, the ad lists, served images and the featured-app strip.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

	Context mContext;

	/** Records the callbacks, which come on the manager's own thread, in order. */
	static class Calls extends AdListListener {
		/**
		 * Callback names in arrival order, compared as a string such as "[start, complete]". They
		 * are written on the manager's thread and read only after await, and the latch makes those
		 * writes visible.
		 */
		List<String> mOrder = new ArrayList<String>();
		ResponseBean mBean;
		Exception mError;
		/**
		 * A count of one, so whichever of onComplete or onException comes first releases await.
		 */
		CountDownLatch mEnd = new CountDownLatch(1);

		@Override
		public void onStart(RequestParam requestParam) {
			mOrder.add("start");
		}

		@Override
		public void onComplete(ResponseBean responseBean) {
			mOrder.add("complete");
			mBean = responseBean;
			mEnd.countDown();
		}

		@Override
		public void onException(Exception e) {
			mOrder.add("exception");
			mError = e;
			mEnd.countDown();
		}

		Calls await() throws InterruptedException {
			// Fails the test instead of hanging when neither terminal callback arrives within 20
			// seconds.
			assertTrue(mEnd.await(20, TimeUnit.SECONDS));
			return this;
		}
	}

	@Before
	public void setUp() {
		StubServer.ensureStarted();
		mContext = RuntimeEnvironment.getApplication();
	}

	/**
	 * Finds a rule by indexOf with a probe Score built from the id alone. The lookup only works if
	 * that probe equals the listed rule, and a missing id ends in get(-1) instead of a zero.
	 */
	private static int points(List<Score> rules, String id) {
		return rules.get(rules.indexOf(new Score(id))).getPoint();
	}

	@Test
	public void updateInfoAsTheSplashAndThePlayScreenReadIt() throws Exception {
		Calls calls = new Calls();
		// The app id is read from the app module's appoid resource, not from the core module's R.
		UpdateInfoManager.getInstance(mContext).getUpdateInfo(mContext.getString(cc.appmaker.A1204.R.string.appoid), calls);
		calls.await();
		// Exactly one start and then one complete; a failed request would record exception in
		// place of complete.
		assertEquals("[start, complete]", calls.mOrder.toString());
		UpdateInfo info = ((UpdateInfoResponseBean) calls.mBean).getUpdateInfo();
		assertEquals("http://localhost:18765/video", info.getPlugUrl());
		assertEquals("http://localhost:18765/img/splash.png", info.getSplash());
		assertTrue(info.isAdShow());
		assertTrue(info.getBaiduList().isEmpty());
		assertEquals(0, info.getsAll());
		assertEquals(5, points(info.getcSList(), "22"));
		assertEquals(8, points(info.getvSList(), "1003"));
		// An index of -1 shows that id 1 is not among the c rules, while ids 22 and 1003 are found
		// with 5 and 8 points.
		assertEquals(-1, info.getcSList().indexOf(new Score("1")));

		// The platform answers a request without an app id with a server error.
		Calls refused = new Calls();
		UpdateInfoManager.getInstance(mContext).getUpdateInfo("", refused);
		refused.await();
		assertEquals("[start, exception]", refused.mOrder.toString());
		// onComplete never ran, so mBean keeps its default null.
		assertNull(refused.mBean);
	}

	@Test
	public void adListsFetchedByAdManager() throws Exception {
		Calls calls = new Calls();
		AdManager manager = AdManager.getInstance(mContext);
		manager.setListener(calls);
		manager.init();
		// await returns the same Calls once a terminal callback has come, so its bean can be cast
		// straight to the ad-list bean.
		AdListResponseBean ads = (AdListResponseBean) calls.await().mBean;
		assertEquals("[start, complete]", calls.mOrder.toString());
		// Each ad list is checked by its first entry: the gallery at position 1 with percent 100
		// and a png image, two lists at positions 3 and 5, and the content list's title.
		assertEquals(1, ads.getAdListGallery().get(0).getPosition());
		assertEquals(100, ads.getAdListGallery().get(0).getPercent());
		assertTrue(ads.getAdListGallery().get(0).getImg().endsWith(".png"));
		assertEquals(3, ads.getAdListFirst().get(0).getPosition());
		assertEquals(5, ads.getAdListFirstNo().get(0).getPosition());
		assertEquals("新片抢先看", ads.getAdListContent().get(0).getTitle());
	}

	@Test
	public void servedImageShownAndFailureImageWhenTheUrlFails() throws Exception {
		// A fresh manager with a loading placeholder and a failure image, both from the core
		// module's drawables.
		ImgCacheManager manager = ImgCacheManager.create(mContext);
		manager.configLoadingImage(R.drawable.img_default_v);
		manager.configLoadfailImage(R.drawable.obnerel_img_empty);
		// The splash shows its image as a view's background.
		View splash = new View(mContext);
		// The nanoTime suffix gives a URL not requested before; the wait ends only once the view's
		// background is a bitmap 160 pixels high.
		manager.display(splash, "http://localhost:18765/img/splash" + System.nanoTime() + ".png");
		assertTrue(Screens.waitFor(() -> splash.getBackground() instanceof BitmapDrawable
				&& ((BitmapDrawable) splash.getBackground()).getBitmap().getHeight() == 160, 10000));

		ImageView icon = new ImageView(mContext);
		manager.display(icon, "http://localhost:18765/img/none" + System.nanoTime());
		// The placeholder is already set when display returns, before any reply from the server.
		assertEquals(R.drawable.img_default_v, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// The unique none path does not load, and the failure image must then replace the
		// placeholder within ten seconds.
		assertTrue(Screens.waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.obnerel_img_empty, 10000));

		// An image in a text starts 16:9 and takes the square served image's proportions.
		Activity activity = Robolectric.setupActivity(Activity.class);
		// The parser is given the stub server as base address and a relative image path.
		Drawable inline = new URLImageParser(new TextView(activity), activity, "http://localhost:18765")
				.getDrawable("/img/inline" + System.nanoTime() + ".png");
		// Equal width and height mean the bounds were reset from the loaded square image, since
		// the starting 16:9 bounds can never pass this check.
		assertTrue(Screens.waitFor(() -> inline.getBounds().width() == inline.getBounds().height(), 10000));
	}

	@Test
	public void requestHandlersShareOneWorkerThread() {
		// A first handler is made and destroyed before counting, so any shared worker thread
		// already exists when the baseline count is taken.
		new AndroidAsyncHandler() {
			public void doOperation() {
			}
		}.destory();
		long before = Thread.getAllStackTraces().keySet().stream().filter(t -> "AsyncQueryWorker".equals(t.getName())).count();
		new AndroidAsyncHandler() {
			public void doOperation() {
			}
		}.destory();
		// An unchanged count of threads named AsyncQueryWorker means the second handler added no
		// worker of its own.
		assertEquals(before, Thread.getAllStackTraces().keySet().stream().filter(t -> "AsyncQueryWorker".equals(t.getName())).count());
	}

	@Test
	public void featuredAppsShownByViewAppShow() throws Exception {
		ViewAppShow apps = new ViewAppShow(mContext);
		View[] clicked = new View[1];
		// The one-element array lets the lambda keep the view the strip reports as clicked.
		apps.setListener(v -> clicked[0] = v);
		apps.showMoreMsg("精彩应用");
		apps.showIconApp();
		ViewGroup icons = (ViewGroup) apps.findViewById(R.id.obnerel_app_show_icons);
		// Icons arrive asynchronously; the strip must fill with exactly three children within ten
		// seconds.
		assertTrue(Screens.waitFor(() -> icons.getChildCount() == 3, 10000));
		assertEquals(View.VISIBLE, icons.getVisibility());
		// The second icon carries its app's name as content description.
		assertEquals("百度影音", icons.getChildAt(1).getContentDescription());
		ImageView first = (ImageView) icons.getChildAt(0);
		assertTrue(Screens.waitFor(() -> first.getDrawable() instanceof BitmapDrawable, 10000));
		assertTrue(Screens.visibleTexts(apps).contains("精彩应用"));

		apps.findViewById(R.id.layout_more_app).performClick();
		assertNotNull(clicked[0]);
		// The listener must receive the more-apps layout itself, checked by its id.
		assertEquals(R.id.layout_more_app, clicked[0].getId());
	}

}
