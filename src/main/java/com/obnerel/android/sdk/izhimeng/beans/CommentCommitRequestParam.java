/*
 * Builds the URL for posting a comment. The base from ZhiMengConfigs.getActionCommentFeedback is
 * followed directly by the vod_id and msg query pairs, with no separator added here. getParams
 * supplies no map.
 */
package com.obnerel.android.sdk.izhimeng.beans;

import android.content.Context;
import android.text.TextUtils;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.sdk.izhimeng.configs.ZhiMengConfigs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class CommentCommitRequestParam extends RequestParam {
	public CommentCommitRequestParam(Context context) {
		super(context);
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	String tempUrl;

	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}

	public String getUrl() {
		// id is appended without encoding, so an unset id appears as the text null. The message
		// text goes through getContent.
		return ZhiMengConfigs.getActionCommentFeedback(mContext, tempUrl)
				+ "vod_id=" + getId() + "&msg=" + getContent();
	}

	private String id;

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	String content;

	/**
	 * @return the URL-encoded content
	 */
	public String getContent() {
		// Null or empty content yields an empty msg. Otherwise it is UTF-8 form-encoded, so "a
		// b&c" becomes "a+b%26c", and an encoding failure also leaves the empty string.
		String result = "";
		if (!TextUtils.isEmpty(content)) {
			try {
				result = URLEncoder.encode(content, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		return result;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

}
