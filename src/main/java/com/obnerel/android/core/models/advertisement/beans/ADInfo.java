/*
 * Serializable bean for one ad: its place in a list, its show chance in percent, its title, its
 * image address and its target address.
 */
package com.obnerel.android.core.models.advertisement.beans;

import java.io.Serializable;

/**
 * 广告信息：按 position 插入列表，按 percent 的几率投放
 */
public class ADInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int position;
	/**
	 * AdManager.getRandom shows the ad when a draw from 0 to 99 is below this value, so 30 gives a
	 * 30% chance. Parsing defaults it to 0, which is never shown.
	 */
	private int percent;
	private String title;
	private String img;
	private String url;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
