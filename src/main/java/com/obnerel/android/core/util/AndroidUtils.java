package com.obnerel.android.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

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
		context.startActivity(Intent.createChooser(intent, title));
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
