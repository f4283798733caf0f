package com.obnerel.android.sdk.ivideo.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.util.AndroidHttpUtils;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.Map;

/**
 * 发表评论请求参数 <br>
 */
public class CommentCommitRequestParam extends RequestParam {

	String tempUrl;
	private String id;
	private String content;

	public CommentCommitRequestParam(Context context) {
		super(context);
	}

	/**
	 * Returns null because id and message travel in the query string built by getUrl.
	 */
	@Override
	public Map<String, String> getParams() {
		return null;
	}

	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}

	/**
	 * The base from getActionCommentFeedback ends in "?". The id is appended unencoded, the
	 * message URL-encoded as UTF-8.
	 */
	public String getUrl() {
		return VideoConfigs.getActionCommentFeedback(mContext, tempUrl) + "vod_id=" + getId() + "&msg=" + getContent();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Null or empty content gives "".
	 */
	public String getContent() {
		return AndroidHttpUtils.encode(content);
	}

	public void setContent(String content) {
		this.content = content;
	}

}
