/*
 * Plain bean for one featured app. The response parser fills every field, using an empty string
 * for any missing key.
 */
package com.obnerel.android.core.models.appwall.beans;

/**
 * 精品应用中的一项: name, icon URL, download URL and a short description.
 */
public class AppInfo {

	private String name;
	private String icon;
	private String url;
	private String desc;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
