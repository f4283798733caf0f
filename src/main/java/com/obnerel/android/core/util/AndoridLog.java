/*
 * Forwards info and error messages unchanged to android.util.Log.
 */
package com.obnerel.android.core.util;

import android.util.Log;

/**
 * 日志输出
 */
public class AndoridLog {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

}
