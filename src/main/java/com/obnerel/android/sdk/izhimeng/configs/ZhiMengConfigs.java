/*
 * Builds request URLs by joining a host, a fixed action path and a type suffix read from string
 * resources. Each public getter passes the caller's url through getHostUrl, appends its own path,
 * then appends getHostType. Some getters end with '?' so a query string can be added directly
 * after them.
 */
package com.obnerel.android.sdk.izhimeng.configs;

import android.content.Context;
import android.text.TextUtils;

import com.obnerel.android.sdk.R;

public class ZhiMengConfigs {

	public static final int PAGE_SIZE_DEFAULT = 20;

	public static final String ACTION_USER_LOGIN = "/userlogin.";

	public static final String ACTION_USER_INFO = "/userinfo.";

	public static final String ACTION_USER_RIGEST = "/userreg.";

	/**
	 * Returns url unchanged unless it is null or empty, because TextUtils.isEmpty covers both
	 * cases; passing "" yields the default_url_host resource instead.
	 */
	private static String getHostUrl(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return context.getString(R.string.default_url_host);
		}
		return url;
	}

	/**
	 * The suffix is read from resources on every call and is not cached.
	 */
	private static String getHostType(Context context) {
		return context.getString(R.string.default_url_type);
	}

	public static String getUserLogin(Context context, String url) {
		return getHostUrl(context, url) + ACTION_USER_LOGIN + getHostType(context);
	}

	public static String getUserInfo(Context context, String url) {
		return getHostUrl(context, url) + ACTION_USER_INFO + getHostType(context);
	}

	public static String getUserRigest(Context context, String url) {
		return getHostUrl(context, url) + ACTION_USER_RIGEST + getHostType(context);
	}

	public static String getActionIndex(Context context, String url) {
		return getHostUrl(context, url) + "/indexlist." + getHostType(context);
	}

	public static String getActionGallery(Context context, String url) {
		// Builds the same path as getActionIndex, so both return identical URLs for the same host.
		return getHostUrl(context, url) + "/indexlist." + getHostType(context);
	}

	public static String getActionCategory(Context context, String url) {
		return getHostUrl(context, url) + "/category." + getHostType(context);
	}

	public static String getActionDetail(Context context, String url) {
		// The trailing '?' leaves the URL ready for query parameters; with host H and type T the
		// result is H/detail.T?.
		return getHostUrl(context, url) + "/detail." + getHostType(context) + "?";
	}

	public static String getActionSearch(Context context, String url) {
		return getHostUrl(context, url) + "/searchlist." + getHostType(context) + "?";
	}

	public static String getActionPreSearch(Context context, String url) {
		return getHostUrl(context, url) + "/presearchlist." + getHostType(context);
	}

	public static String getActionHotSearch(Context context, String url) {
		return getHostUrl(context, url) + "/taglist." + getHostType(context);
	}

	public static String getActionList(Context context, String url) {
		return getHostUrl(context, url) + "/typelist." + getHostType(context) + "?";
	}

	public static String getActionCommentFeedback(Context context, String url) {
		return getHostUrl(context, url) + "/feedbackadd." + getHostType(context) + "?";
	}

	public static String getActionCommentList(Context context, String url) {
		return getHostUrl(context, url) + "/feedbacklist." + getHostType(context) + "?";
	}

}
