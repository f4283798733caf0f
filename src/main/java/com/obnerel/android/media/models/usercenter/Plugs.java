/*
 * Holds one plug entry: an id from the S_ constants, an icon resource, a tag from the TAGS_
 * constants and a display name. All four are fixed by the constructor and exposed only through
 * getters.
 */
package com.obnerel.android.media.models.usercenter;

import cc.appmaker.A1204.R;

public class Plugs{
	public final static int S_WEATHER = 10000;
	public final static int S_DOWNLOADER = 10001;
	public final static int S_THEME = 10002;
	public final static int S_SEARCH = 10003;
	public final static int S_MAIL = 10004;

	public final static int TAGS_NONE= 20001;
	public final static int TAGS_NEW= 20002;

	private int indexId;
	private int resId;
	private int tags;
	private String cnName;

	/**
	 * Leaves the ids, resource and tags at 0 and the name null.
	 */
	public Plugs() {
	}
	
	/**
	 * Maps an S_ id to its list icon; any other value, such as TAGS_NEW or 0, matches no case and
	 * gets the settings icon.
	 */
	public static int getImgByIndex(int index){
		int id = R.drawable.biz_pc_list_setting_icon;
		switch (index) {
		case Plugs.S_WEATHER:
			id = R.drawable.biz_pc_list_weather_icon;
			break;
		case Plugs.S_DOWNLOADER:
			id = R.drawable.biz_pc_list_offline_icon;
			break;
		case Plugs.S_THEME:
			id = R.drawable.biz_pc_list_theme_icon_day;
			break;
		case Plugs.S_SEARCH:
			id = R.drawable.biz_pc_list_search_icon;
			break;
		case Plugs.S_MAIL:
			id = R.drawable.biz_pc_list_mail_icon;
			break;
		}
		
		return id;
	}
	

	public Plugs(int indexId, int resId, int tags, String cnName) {
		this.indexId = indexId;
		this.resId = resId;
		this.tags = tags;
		this.cnName = cnName;
	}

	public int getIndexId() {
		return indexId;
	}

	public int getResId() {
		return resId;
	}

	public int getTags() {
		return tags;
	}

	public String getCnName() {
		return cnName;
	}

}
