/*
 * Covers the right-hand panel on HomeActivity and the screens it or the user centre start:
 * settings, about, plugins, login and registration against the stub user server. home(splash)
 * either runs the splash and builds Home from the intent it starts, so the update info is fetched,
 * or builds Home from an empty intent; either way it clicks the title button to slide the panel
 * in. Helpers read the latest toast's text, write a file into the app's JSON cache, and fill in
 * and submit the login form. The class's Config installs AndroidDialogs, so the settings
 * confirmation dialog is created the way Android creates it.
 */
package com.obnerel.android.media.models.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.ForType;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cc.appmaker.A1204.R;
import cc.appmaker.A1204.Screens;

import com.obnerel.android.core.models.appwall.views.ActivityAppList;
import com.obnerel.android.core.util.AndroidCacheUtils;
import com.obnerel.android.core.widget.dialog.AndroidProgressDialog;
import com.obnerel.android.media.models.about.ActivityAbout;
import com.obnerel.android.media.models.home.HomeActivity;
import com.obnerel.android.media.models.plugs.ActivityPlugs;
import com.obnerel.android.media.models.rss.ActivityRss;
import com.obnerel.android.media.models.settings.ActivitySettings;
import com.obnerel.android.media.models.thanks.ActivityThanks;
import com.obnerel.android.media.models.welcome.ActivityWelcome;

import stubserver.StubServer;

/**
 * The right panel and the screens it opens: the user centre, settings, about, log in and register
 * against the user server, plugins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UserPanelTest.AndroidDialogs.class)
public class UserPanelTest {

	@Before
	public void server() throws Exception {
		// Serves the update info, the featured apps and the user server's replies.
		StubServer.ensureStarted();
	}

	/** Home opened by the splash (which fetches the update info) or without it; the title button slides the panel in. */
	private HomeActivity home(boolean splash) throws Exception {
		// Without the splash, Home starts from an empty intent and never gets the update info.
		Intent next = new Intent();
		if (splash) {
			// The splash fetches the update info before starting Home, which can take up to 15000
			// ms.
			next = Screens.nextStarted(Robolectric.buildActivity(ActivityWelcome.class).setup().get(), 15000);
			assertNotNull("the splash opens Home", next);
		}
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		// Lets Home finish its first loads, then the panel slide, before anything is clicked.
		Screens.settle(500);
		home.findViewById(R.id.frameLayoutUserInfo).performClick();
		Screens.settle(300);
		return home;
	}

	private static String toast() {
		// Returns null before any toast. Otherwise it reads the app's own toast layout, so waitFor
		// loops can poll it until the expected text appears.
		return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()
				.findViewById(R.id.obnerel_toast_text)).getText().toString();
	}

	/** A file the app itself writes into its JSON cache. */
	private static File cached(Activity activity) throws Exception {
		// System.nanoTime makes each address distinct, so each call gets its own cache file for
		// that address.
		File file = AndroidCacheUtils.getCacheFile(activity, "http://localhost:18765/video/x.php?" + System.nanoTime());
		FileOutputStream out = new FileOutputStream(file);
		out.write("{}".getBytes());
		out.close();
		return file;
	}

	private static String started(Activity activity) {
		// getNextStartedActivity consumes the queued intent, so successive calls see successive
		// starts. It returns null when nothing was started, and that makes this helper throw.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static Activity login(String name, String password) throws Exception {
		Activity login = Robolectric.buildActivity(ActivityUserInfoLogin.class).setup().get();
		type(login, R.id.userinfo_name, name);
		type(login, R.id.userinfo_password, password);
		login.findViewById(R.id.userinfo_submit).performClick();
		// Returns straight after submitting; the result arrives later as a toast.
		return login;
	}

	@Test
	public void panelShowsVersionShareAndFeaturedAppsAndOpensItsScreens() throws Exception {
		HomeActivity home = home(true);
		// The version line comes from the app's version.
		assertEquals("Version:1.0", ((TextView) home.findViewById(R.id.tv_version)).getText().toString());

		View share = home.findViewById(R.id.layout_yyfx);
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		// Sharing goes through a chooser, with the actual send intent inside it under
		// EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The share text ends with the download address taken from the update info.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("下载地址:http://localhost:18765/files/A1204.apk"));

		View apps = home.findViewById(R.id.layout_jpyy);
		assertEquals(View.VISIBLE, apps.getVisibility());
		apps.performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ActivityAppList.class.getName(), intent.getComponent().getClassName());
		Activity list = Robolectric.buildActivity(ActivityAppList.class, intent).setup().get();
		// The app list loads the featured apps from the server, so the wait is for one of their
		// names to appear.
		assertTrue(Screens.waitFor(() -> Screens.visibleTexts(list.getWindow().getDecorView()).contains("天气助手"), 10000));

		home.findViewById(R.id.layout_userinfo).performClick();
		// Each click below is checked right away, since started() consumes the intent it reads.
		assertEquals(ActivityUserCenter.class.getName(), started(home));
		home.findViewById(R.id.layout_yhlu).performClick();
		assertEquals(ActivityUserInfoLogin.class.getName(), started(home));
		home.findViewById(R.id.setting_plugs).performClick();
		assertEquals(ActivityPlugs.class.getName(), started(home));
	}

	@Test
	public void panelWithoutUpdateInfoHidesShareAndAppsAndClearsTheCaches() throws Exception {
		HomeActivity home = home(false);
		// Without update info both the share and featured-app entries are hidden.
		assertEquals(View.GONE, home.findViewById(R.id.layout_yyfx).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.layout_jpyy).getVisibility());
		File file = cached(home);
		home.findViewById(R.id.layout_qchc).performClick();
		assertTrue(Screens.waitFor(() -> "缓存清理完毕!".equals(toast()), 5000));
		// Clearing removes the app's own cache files, including the one just written.
		assertFalse("the cached reply is gone", file.exists());
		// Once clearing is done, the label is back to its idle text.
		assertEquals("清除缓存", ((TextView) home.findViewById(R.id.textview_clear)).getText().toString());

		home.findViewById(R.id.layout_qcqvod).performClick();
		assertTrue(Screens.waitFor(() -> "快播缓存清理完毕!".equals(toast()), 5000));
		assertEquals("一键清除快播缓存", ((TextView) home.findViewById(R.id.textview_clearqvod)).getText().toString());
	}

	@Test
	public void userCentreOpensItsPagesAndShowsTheFeaturedApps() throws Exception {
		Activity centre = Robolectric.buildActivity(ActivityUserCenter.class).setup().get();
		ViewGroup icons = (ViewGroup) centre.findViewById(R.id.obnerel_app_show_icons);
		// Three icons is the number of featured apps the server returns.
		assertTrue("the featured apps' icons", Screens.waitFor(() -> icons.getChildCount() == 3, 10000));
		assertTrue(Screens.visibleTexts(centre.findViewById(R.id.view_app_show)).contains("精彩应用"));
		centre.findViewById(R.id.layout_more_app).performClick();
		assertEquals(ActivityAppList.class.getName(), started(centre));
		centre.findViewById(R.id.item_rss).performClick();
		assertEquals(ActivityRss.class.getName(), started(centre));
		centre.findViewById(R.id.item_thanks).performClick();
		assertEquals(ActivityThanks.class.getName(), started(centre));
		centre.findViewById(R.id.layout_setting).performClick();
		assertEquals(ActivitySettings.class.getName(), started(centre));
		centre.findViewById(R.id.item_copyright).performClick();
		Intent about = shadowOf(centre).getNextStartedActivity();
		assertEquals(ActivityAbout.class.getName(), about.getComponent().getClassName());

		Activity page = Robolectric.buildActivity(ActivityAbout.class, about).setup().get();
		List<String> texts = Screens.visibleTexts(page.findViewById(R.id.view_about));
		assertTrue(texts.toString(), texts.contains("视频集成站") && texts.contains("版本：1.0"));
		// without the downloader's form, which shares the layout
		assertFalse(Screens.visibleTexts(page.getWindow().getDecorView()).contains("取消"));
	}

	@Test
	public void settingsClearTheCacheOnlyAfterTheConfirmation() throws Exception {
		Activity settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
		File file = cached(settings);
		settings.findViewById(R.id.item_cache_clear).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(Screens.visibleTexts(confirm.getWindow().getDecorView()).contains("您确定要清除缓存吗？（该操作不会删除已下载的视频）"));
		// The negative button dismisses the dialog and clears nothing.
		confirm.findViewById(R.id.obnerel_dialog_negative).performClick();
		Screens.settle(300);
		assertFalse(confirm.isShowing());
		assertTrue("取消 keeps the cache", file.exists());

		settings.findViewById(R.id.item_cache_clear).performClick();
		// A second click shows the same confirmation dialog again, as Activity keeps managed
		// dialogs by id.
		assertTrue(confirm.isShowing());
		// The neutral button is the one that confirms clearing.
		confirm.findViewById(R.id.obnerel_dialog_neutral).performClick();
		assertTrue(Screens.waitFor(() -> "缓存清除完毕！".equals(toast()), 5000));
		assertFalse("the cached reply is gone", file.exists());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof AndroidProgressDialog);
		// The progress dialog shown while clearing is dismissed once it finishes.
		assertFalse(progress.isShowing());
	}

	@Test
	public void plugsPageGoesBack() throws Exception {
		Activity plugs = Robolectric.buildActivity(ActivityPlugs.class).setup().get();
		plugs.findViewById(R.id.frameLayoutBack).performClick();
		// The back button only finishes the plugins page.
		assertTrue(plugs.isFinishing());
	}

	@Test
	public void aUserRegisteredFromTheLoginFormLogsIn() throws Exception {
		Activity login = Robolectric.buildActivity(ActivityUserInfoLogin.class).setup().get();
		login.findViewById(R.id.userinfo_go_register).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(ActivityUserInfoRegister.class.getName(), intent.getComponent().getClassName());

		// System.nanoTime makes the name unique on each run, and the "&" checks that the name is
		// sent whole.
		String name = "u" + System.nanoTime() + "&sen";
		Activity register = Robolectric.buildActivity(ActivityUserInfoRegister.class, intent).setup().get();
		type(register, R.id.userinfo_name, name);
		type(register, R.id.userinfo_password, "pw123");
		type(register, R.id.userinfo_email, name + "@mail.example");
		register.findViewById(R.id.userinfo_submit).performClick();
		assertTrue(Screens.waitFor(() -> "注册成功！".equals(toast()), 10000));
		// A successful registration closes the register form.
		assertTrue(register.isFinishing());

		Activity again = login(name, "pw123");
		assertTrue(Screens.waitFor(() -> "登录成功！".equals(toast()), 10000));
		assertTrue(again.isFinishing());
		// the whole name was registered, not the part before "&"
		login(name.substring(0, name.indexOf('&')), "pw123");
		// Logging in with only the part before "&" gets a not-found reply, so the server stored
		// the full name.
		assertTrue(Screens.waitFor(() -> "用户不存在(404)".equals(toast()), 10000));
	}

	@Test
	public void aWrongPasswordIsRefusedWithTheServersReason() throws Exception {
		Activity login = login("test", "654321");
		assertTrue(Screens.waitFor(() -> "密码错误(401)".equals(toast()), 10000));
		// A refused login keeps the form open and shows the server's message with its status code.
		assertFalse(login.isFinishing());
		assertTrue("the form can be sent again", login.findViewById(R.id.userinfo_submit).isEnabled());
	}

	@Test
	public void aTakenNameCannotRegister() throws Exception {
		Activity register = Robolectric.buildActivity(ActivityUserInfoRegister.class).setup().get();
		type(register, R.id.userinfo_name, "test");
		type(register, R.id.userinfo_password, "pw123");
		type(register, R.id.userinfo_email, "test@mail.example");
		register.findViewById(R.id.userinfo_submit).performClick();
		// "test" already exists on the stub server, so registering it returns the conflict message
		// and the form stays open.
		assertTrue(Screens.waitFor(() -> "用户名已存在-409".equals(toast()), 10000));
		assertFalse(register.isFinishing());
	}

	/**
	 * Robolectric's ShadowActivity.showDialog calls onCreateDialog(int) only, while Android calls
	 * onCreateDialog(int, Bundle), the one ActivitySettings overrides: run Activity's own dialog code.
	 */
	@Implements(Activity.class)
	public static class AndroidDialogs extends ShadowActivity {
		@RealObject
		Activity mActivity;

		@Implementation
		protected boolean showDialog(int id, Bundle args) {
			// The reflector bypasses the shadow and runs Activity's real showDialog(int, Bundle),
			// which calls the onCreateDialog(int, Bundle) that ActivitySettings overrides.
			return reflector(Direct.class, mActivity).showDialog(id, args);
		}

		@Implementation
		protected void dismissDialog(int id) {
			// Dismissing goes through the real code too, so it acts on the dialog that the real
			// showDialog created.
			reflector(Direct.class, mActivity).dismissDialog(id);
		}

		@ForType(Activity.class)
		interface Direct {
			@org.robolectric.util.reflector.Direct
			boolean showDialog(int id, Bundle args);

			@org.robolectric.util.reflector.Direct
			void dismissDialog(int id);
		}
	}

}
