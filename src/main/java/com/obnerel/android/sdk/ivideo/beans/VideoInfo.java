/*
 * Carries one video's data as strings and longs, with no parsing of its own. The long constructor
 * takes every content field, while the empty one leaves them all null, 0 or false;
 * VideoListResponseBean.addADList fills that empty form with setHasAd and setAdInfo. Besides the
 * public createTime and latestTime, only vId, title, actor, iconImg, hasAd and adInfo can change
 * after construction, and fields such as keywords, pic and urls have no getter at all.
 */
package com.obnerel.android.sdk.ivideo.beans;

import com.obnerel.android.core.models.advertisement.beans.ADInfo;

import java.io.Serializable;

/**
 * One video as the content API sends it (the vod_* fields, iconImg from "imgsrc"). An entry with
 * hasAd set is an ad placeholder spliced into a list and carries only its ADInfo. Passed between
 * screens as the Serializable "vinfo" extra.
 */
public class VideoInfo implements Serializable {

	/**
	 * Fixed so serialized copies still read back after fields change; changing it makes earlier
	 * serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 3208245527713496211L;

	private String vId;
	private String cId;
	private String cName;
	private String name;
	private String title;
	private String keywords;
	private String actor;
	private String director;
	private String content;
	private String pic;
	private String area;
	private String year;
	private String continu;
	private long addTime;
	private String hits;
	private String hitsDay;
	private String hitsWeek;
	private String hitsMonth;
	private long hitsLastTime;
	private String stars;
	private String status;
	private String up;
	private String down;
	private String play;
	private String urls;
	private String jumpUrls;
	private String letter;
	private String gold;
	private String golder;
	private String iconImg;

	/**
	 * False by default, so only entries marked through setHasAd(true) are placeholders, and their
	 * content fields stay null.
	 */
	private boolean hasAd;
	/**
	 * Not transient, so serializing a placeholder writes this ADInfo too, which works only if
	 * ADInfo is Serializable.
	 */
	private ADInfo adInfo;

	/**
	 * Times in milliseconds when the entry was added to / last written to the history table.
	 */
	public long createTime;
	public long latestTime;

	public VideoInfo() {
	}

	/**
	 * Stores each argument as given, in this order. Many neighbours share the type String or long,
	 * so swapping two, such as up and down or addTime and hitsLastTime, still compiles and
	 * silently mixes the fields.
	 */
	public VideoInfo(String vId, String cId, String cName, String name, String title,
			String keywords, String actor, String director, String content, String pic,
			String area, String year, String continu, long addTime, String hits, String hitsDay,
			String hitsWeek, String hitsMonth, long hitsLastTime, String stars, String status,
			String up, String down, String play, String urls, String jumpUrls, String letter,
			String gold, String golder, String iconImg) {
		this.vId = vId;
		this.cId = cId;
		this.cName = cName;
		this.name = name;
		this.title = title;
		this.keywords = keywords;
		this.actor = actor;
		this.director = director;
		this.content = content;
		this.pic = pic;
		this.area = area;
		this.year = year;
		this.continu = continu;
		this.addTime = addTime;
		this.hits = hits;
		this.hitsDay = hitsDay;
		this.hitsWeek = hitsWeek;
		this.hitsMonth = hitsMonth;
		this.hitsLastTime = hitsLastTime;
		this.stars = stars;
		this.status = status;
		this.up = up;
		this.down = down;
		this.play = play;
		this.urls = urls;
		this.jumpUrls = jumpUrls;
		this.letter = letter;
		this.gold = gold;
		this.golder = golder;
		this.iconImg = iconImg;
	}

	public String getvId() {
		return vId;
	}

	public void setvId(String vId) {
		this.vId = vId;
	}

	public String getcId() {
		return cId;
	}

	public String getcName() {
		return cName;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public String getDirector() {
		return director;
	}

	public String getContent() {
		return content;
	}

	public String getArea() {
		return area;
	}

	public String getYear() {
		return year;
	}

	public long getAddTime() {
		return addTime;
	}

	public String getGold() {
		return gold;
	}

	public String getGolder() {
		return golder;
	}

	public String getIconImg() {
		return iconImg;
	}

	public void setIconImg(String iconImg) {
		this.iconImg = iconImg;
	}

	public boolean isHasAd() {
		return hasAd;
	}

	public void setHasAd(boolean hasAd) {
		this.hasAd = hasAd;
	}

	public ADInfo getAdInfo() {
		return adInfo;
	}

	public void setAdInfo(ADInfo adInfo) {
		this.adInfo = adInfo;
	}

}
