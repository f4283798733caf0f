package com.obnerel.android.sdk.ivideo.beans;

/**
 * One topic from "speciallist": special_id, special_name and the banner image URL.
 */
public class Special {

	private String id;
	private String name;
	private String img_banner;

	public Special(String id, String name, String img_banner) {
		this.id = id;
		this.name = name;
		this.img_banner = img_banner;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImg_banner() {
		return img_banner;
	}

}
