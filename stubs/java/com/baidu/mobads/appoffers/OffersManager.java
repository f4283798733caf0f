// Stand-in for the Baidu offer-wall SDK (com.baidu.mobads.appoffers): the points purse. The balance
// starts at 0, is kept in the app's SharedPreferences, and changes only through addPoints and
// subPoints; the offer wall grants nothing.
package com.baidu.mobads.appoffers;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class OffersManager {

	private static final String SP_NAME = "baidu_offers";

	private static final String KEY_POINTS = "points";

	public static int getPoints(Context context) {
		return getPreferences(context).getInt(KEY_POINTS, 0);
	}

	public static synchronized void addPoints(Context context, int points) {
		getPreferences(context).edit().putInt(KEY_POINTS, getPoints(context) + points).commit();
	}

	public static synchronized void subPoints(Context context, int points) {
		getPreferences(context).edit().putInt(KEY_POINTS, getPoints(context) - points).commit();
	}

	/**
	 * There is no offer wall here: says so and adds no points.
	 */
	public static void showOffers(Context context) {
		Toast.makeText(context, "暂无可做的积分任务", Toast.LENGTH_SHORT).show();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

}
