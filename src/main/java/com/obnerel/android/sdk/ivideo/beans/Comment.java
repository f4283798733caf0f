package com.obnerel.android.sdk.ivideo.beans;

/**
 * One comment from "feedback". Only the name, the text and showTime (already formatted for
 * display) are kept. The no-arg form is the ad placeholder row.
 */
public class Comment {

	private String uname;
	private String desc;
	private String showTime;

	public Comment() {
	}

	public Comment(String id, String uid, String uname, String up, String down, String desc,
			String showTime) {
		this.uname = uname;
		this.desc = desc;
		this.showTime = showTime;
	}

	public String getUname() {
		return uname;
	}

	public String getDesc() {
		return desc;
	}

	public String getShowTime() {
		return showTime;
	}

}
