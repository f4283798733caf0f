/*
 * Static helpers that start other apps through intents and read this app's package name and
 * version name from the system.
 */
package com.obnerel.android.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 常用工具
 */
public class AndroidUtils {

	/**
	 * 以文本方式分享
	 */
	public static void share(Context context, String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The chooser lets the user pick the receiving app and shows the title as its heading.
		context.startActivity(Intent.createChooser(intent, title));
	}

	/**
	 * 用浏览器等打开地址；地址为空或没有应用能打开时什么也不做
	 */
	public static void go2Browser(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets the call start from a context that is not an activity. Any failure to
		// start, such as no app for the address, is only printed.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getVersionNameFromSys(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getPackageNameFromSys(Context context) {
		return context.getPackageName();
	}

}
