package com.obnerel.android.sdk.izhimeng.beans;

/**
 * An izhimeng comment. The feedback layout is the same as the ivideo one, so this is the ivideo
 * Comment.
 */
public class Comment extends com.obnerel.android.sdk.ivideo.beans.Comment {

	public Comment() {
	}

	public Comment(String id, String uid, String uname, String up, String down, String desc,
			String showTime) {
		super(id, uid, uname, up, down, desc, showTime);
	}

}
