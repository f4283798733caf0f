package com.obnerel.android.sdk.izhimeng.beans;

import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

/**
 * An izhimeng item (list_* plus vod_* fields). It has the same shape as the ivideo VideoInfo,
 * which holds all of its data and the ad placeholder flag.
 */
public class DetailInfo extends VideoInfo {

	private static final long serialVersionUID = -1950772464281460635L;

	public DetailInfo() {
	}

	public DetailInfo(String vId, String cId, String cName, String name, String title,
			String keywords, String actor, String director, String content, String pic,
			String area, String year, String continu, long addTime, String hits, String hitsDay,
			String hitsWeek, String hitsMonth, long hitsLastTime, String stars, String status,
			String up, String down, String play, String urls, String jumpUrls, String letter,
			String gold, String golder, String iconImg) {
		super(vId, cId, cName, name, title, keywords, actor, director, content, pic, area, year,
				continu, addTime, hits, hitsDay, hitsWeek, hitsMonth, hitsLastTime, stars, status,
				up, down, play, urls, jumpUrls, letter, gold, golder, iconImg);
	}

}
