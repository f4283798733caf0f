/*
 * Builds request addresses for the video service by joining a host, a fixed script name and a file
 * extension read from string resources. Each getAction method takes an optional override host, and
 * getHostUrl falls back to the default host resource when that override is null or empty. Some
 * results end in "?" so a query string can follow directly. Others, such as the index, gallery,
 * category, pre-search and hot-search actions, end at the extension.
 */
package com.obnerel.android.sdk.ivideo.configs;

import android.content.Context;
import android.text.TextUtils;

import com.obnerel.android.sdk.R;

public class VideoConfigs {

	/**
	 * These fixed paths already carry the ".php" extension, unlike the getAction methods, which
	 * take the extension from a resource.
	 */
	public static final String ACTION_DETAIL = "/detail.php?";
	public static final String ACTION_SEARCH = "/searchlist.php";
	public static final String ACTION_PRE_SEARCH = "/presearchlist.php";
	public static final String ACTION_KEYWORDS = "/hotsearchlist.php";
	public static final String ACTION_CATEGORY = "/categorylist.php";
	public static final String ACTION_GALLERY = "/gallarylist.php";
	public static final String ACTION_LIST = "/itemlist.php?";
	public static final String ACTION_COMMENT_COMMIT = "/addfeedback.php";
	public static final String ACTION_COMMENT_LIST = "/feedback.php";

	//每页显示条数
	public static final int PAGE_SIZE_DEFAULT = 20;
	
	//url地址拼装规则
	private static String getHostUrl(Context context, String newUrl) {
		// A null or empty newUrl gives the default host resource, and any other value is used as
		// given. A trailing "/" on the override would therefore produce a double slash in every
		// path.
		String result = "";
		if (TextUtils.isEmpty(newUrl)) {
			result = context.getString(R.string.default_url_host);
		} else {
			result = newUrl;
		}
		return result;
	}

	//url地址拼装规则
	private static String getHostType(Context context) {
		// Supplies the text after the dot in every getAction path. An extension of php, for
		// example, turns the detail action into host + "/detail.php?".
		return context.getString(R.string.default_url_type);
	}

	//url地址拼装规则
	public static String getHostName(Context context) {
		String tmp = context.getString(R.string.default_url_host);
		tmp = tmp.substring(7);
		return tmp.substring(0, tmp.indexOf("/"));
	}
	
	//url播放地址
	public static String getPlayerSource(Context context, String newUrl) {
		return "http://video.vendor.example/video/url.php?";
	}

	
	//url地址拼装规则
	public static String getActionIndex(Context context, String newUrl) {
		return getHostUrl(context, newUrl) + "/indexlist." + getHostType(context);
	}
	
	//url地址拼装规则
	public static String getActionGallery(Context context, String newUrl) {
		return getHostUrl(context, newUrl) + "/gallarylist." + getHostType(context);
	}
	
	
	//url地址拼装规则
	public static String getActionCategory(Context context, String newUrl) {
		return getHostUrl(context, newUrl) + "/categorylist." + getHostType(context);
	}
	
	//url地址拼装规则
	public static String getActionDetail(Context context, String newUrl) {
		// The trailing "?" lets callers append parameters straight after, producing host +
		// "/detail." + extension + "?" + parameters.
		return getHostUrl(context, newUrl) + "/detail." + getHostType(context)
				+ "?";
	}
	
	//url地址拼装规则
	public static String getActionDetailRecommend(Context context, String newUrl) {
		return getHostUrl(context, newUrl) + "/randomlist." + getHostType(context)
				+ "?";
	}

	//url地址拼装规则
	public static String getActionSearch(Context context, String newUrl) {
		return getHostUrl(context, newUrl) + "/searchlist." + getHostType(context)
				+ "?";
	}
	
	//url地址拼装规则
	public static String getActionPreSearch(Context context, String newUrl) {
		// Ends with an empty suffix, so unlike the search and detail actions this address has no
		// "?" for a caller to build on.
		return getHostUrl(context, newUrl) + "/presearchlist." + getHostType(context)
				+ "";
	}
	

	//url地址拼装规则
	public static String getActionHotSearch(Context context, String newUrl) {
		return getHostUrl(context, newUrl) + "/hotsearchlist." + getHostType(context)
				+ "";
	}
	
	//url地址拼装规则
	public static String getActionList(Context context, String newUrl) {
		// Used for paged item lists, with the same host fallback as every other action and a
		// trailing "?" for parameters.
		return getHostUrl(context, newUrl) + "/itemlist." + getHostType(context) + "?";
	}
	
	//url地址拼装规则
	public static String getActionSpecialList(Context context, String newUrl) {
		return getHostUrl(context, newUrl) + "/speciallist." + getHostType(context) + "?";
	}

	//url地址拼装规则
	public static String getActionSpecialDetailList(Context context, String newUrl) {
		return getHostUrl(context, newUrl) + "/special." + getHostType(context) + "?";
	}
	//url地址拼装规则
	public static String getActionCommentFeedback(Context context, String newUrl) {
		return getHostUrl(context, newUrl) + "/addfeedback." + getHostType(context) + "?";
	}
	
	//url地址拼装规则
	public static String getActionCommentList(Context context, String newUrl) {
		return getHostUrl(context, newUrl) + "/feedback." + getHostType(context) + "?";
	}
}
