/*
 * Serializable holder for one playable item: an icon resource, a display title, a resource URL, a
 * numeric play kind and the name of the play group it came from. DetailResponseBean fills it
 * through the five-argument constructor.
 */
package com.obnerel.android.sdk.ivideo.beans;

import java.io.Serializable;

public class Episode implements Serializable{

	private static final long serialVersionUID = -4249577628437863631L;

	private int resIcon;
	
	private String title;
	
	private String resUrl;
	
	private int palyType;
	
	/**
	 * The play group name from vod_play, or "notype" when DetailResponseBean had fewer names than
	 * url groups.
	 */
	private String playTypeString;
	
	/**
	 * Codes stored in palyType; DetailResponseBean picks TYPE_BAIDU or TYPE_QVOD from a "bdhd" or
	 * "qvod" URL prefix and TYPE_UNKNOW otherwise.
	 */
	public static final int TYPE_UNKNOW=10000;
	public static final int TYPE_BAIDU=10001;
	public static final int TYPE_QVOD=10002;

	public Episode(){
		
	}
	public Episode(int resIcon, String title, String resUrl, int palyType, String playTypeString){
		this.resIcon=resIcon;
		this.title=title;
		this.resUrl=resUrl;
		this.palyType=palyType;
		this.playTypeString=playTypeString;
	}
	
	
	public int getResIcon() {
		return resIcon;
	}

	public void setResIcon(int resIcon) {
		this.resIcon = resIcon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getResUrl() {
		return resUrl;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}

	public int getPalyType() {
		return palyType;
	}

	public void setPalyType(int palyType) {
		this.palyType = palyType;
	}
	
	public String getPlayTypeString() {
		return playTypeString;
	}

	public void setPlayTypeString(String playTypeString) {
		this.playTypeString = playTypeString;
	}

	
}
