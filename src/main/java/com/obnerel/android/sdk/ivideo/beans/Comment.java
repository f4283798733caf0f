package com.obnerel.android.sdk.ivideo.beans;

/**
 * One comment from "feedback". showTime is already formatted for display. The no-arg form is the
 * ad placeholder row.
 */
public class Comment {

	private String id;
	private String uid;
	private String uname;
	private String up;
	private String down;
	private String desc;
	private String showTime;

	public Comment() {
	}

	public Comment(String id, String uid, String uname, String up, String down, String desc,
			String showTime) {
		this.id = id;
		this.uid = uid;
		this.uname = uname;
		this.up = up;
		this.down = down;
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
