package com.obnerel.android.core.models.statistic.busz;

import android.content.Context;

import com.obnerel.android.core.util.AndoridLog;

/**
 * 统计: keeps the app and user ids and logs how long each screen stays resumed. Works without
 * init (ids stay null).
 */
public class StatisticAgent {

	private static final String TAG = "StatisticAgent";

	private static String sAppId;

	private static String sUserId;

	private static long sResumeTime;

	public static void init(Context context, String appId, String userId) {
		sAppId = appId;
		sUserId = userId;
	}

	public static void onResume(Context context) {
		sResumeTime = System.currentTimeMillis();
		AndoridLog.i(TAG, "onResume " + getName(context) + " appid=" + sAppId + " userid=" + sUserId);
	}

	public static void onPause(Context context) {
		// A pause without a resume before it has no session to close.
		if (sResumeTime == 0) {
			return;
		}
		long during = System.currentTimeMillis() - sResumeTime;
		sResumeTime = 0;
		AndoridLog.i(TAG, "onPause " + getName(context) + " during=" + during + "ms");
	}

	private static String getName(Context context) {
		return context == null ? "" : context.getClass().getSimpleName();
	}

}
