/*
 * Static helpers that send info messages and throwables to Android's Log under a caller-given tag.
 */
package com.welrerio.ge.util;

import android.util.Log;

/**
 * Log wrapper of the downloader.
 */
public class MMYLog {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, Throwable t) {
		// The throwable's string form becomes the message, so the log line names the exception
		// type and text ahead of its stack trace.
		Log.e(tag, String.valueOf(t), t);
	}
}
