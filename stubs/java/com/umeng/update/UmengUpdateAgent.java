// Stand-in for the Umeng update SDK (com.umeng.update): checks nothing, so no listener is ever called.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void showUpdateDialog(Context context, UpdateResponse updateResponse) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
	}

}
