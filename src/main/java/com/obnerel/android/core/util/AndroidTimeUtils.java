/*
 * Formats times for display in the China locale, either as a date and minute stamp from
 * milliseconds or as a relative chat label from seconds.
 */
package com.obnerel.android.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示
 */
public class AndroidTimeUtils {

	/**
	 * 年月日 时分，参数为毫秒
	 */
	public static String getYearHourAndMin(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}

	/**
	 * 聊天式时间：刚刚、N分钟前、N小时前、N天前，更早显示日期。参数为秒
	 */
	public static String getChatTime(long seconds) {
		// Example: a time 90 minutes ago gives 1小时前; a time in the future gives a negative count
		// and so 刚刚.
		long minutes = (System.currentTimeMillis() / 1000 - seconds) / 60;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 7 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
	}

}
