/*
 * String keys for ad slots, covering the top and bottom of the home, list and info pages plus an
 * interstitial and a floating slot. The class holds only these constants.
 */
package com.obnerel.android.sdk.comms.beans;

public class BaiduAD {

	/**
	 * 首页上部
	 */
	public static final String AD_HOME_UP = "ad_home_up";

	/**
	 * 首页底部
	 */
	public static final String AD_HOME_BOTTOM = "ad_home_bottom";

	/**
	 * 列表上部
	 */
	public static final String AD_LIST_UP = "ad_list_up";

	/**
	 * 列表底部
	 */
	public static final String AD_LIST_BOTTOM = "ad_list_bottom";

	/**
	 * 信息上部
	 */
	public static final String AD_INFO_UP = "ad_info_up";

	/**
	 * 信息底部
	 */
	public static final String AD_INFO_BOTTOM = "ad_info_bottom";

	/**
	 * 插屏
	 */
	public static final String AD_PRE = "ad_pre";
	/**
	 * 悬浮
	 */
	public static final String AD_FLOAT = "ad_float";
}
