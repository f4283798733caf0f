package com.obnerel.android.core.models.statistic.busz;

import android.content.Context;

/**
 * 统计: there is no statistics server here, so it records and sends nothing.
 */
public class StatisticAgent {

	public static void init(Context context, String appId, String userId) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

}
