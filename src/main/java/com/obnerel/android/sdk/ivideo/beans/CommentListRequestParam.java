/*
 * Holds the comment-list query for one video and page, plus two ad lists for the first and later
 * pages. getUrl puts the id and page into the query string, and getParams gives none.
 */
package com.obnerel.android.sdk.ivideo.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.List;
import java.util.Map;

/**
 * 评论列表查询请求参数 <br>
 */
public class CommentListRequestParam extends RequestParam {

	String tempUrl;
	private String id;
	private int pageNum;
	/**
	 * Stored here for whoever reads the request; nothing in this class uses them.
	 */
	List<ADInfo> adListFirst;
	List<ADInfo> adListNotFirst;

	public CommentListRequestParam(Context context) {
		super(context);
	}

	/**
	 * Returns null because id and page travel in the query string built by getUrl.
	 */
	@Override
	public Map<String, String> getParams() {
		return null;
	}

	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}

	/**
	 * The base from getActionCommentList ends in "?". The id is appended unencoded.
	 */
	public String getUrl() {
		// Example: id "42" and pageNum 3 give the base followed by "feedback_aid=42&page=3". A
		// null id becomes the text "null", and pageNum defaults to 0.
		return VideoConfigs.getActionCommentList(mContext, tempUrl) + "feedback_aid=" + getId() + "&page=" + getPageNum();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public List<ADInfo> getAdListFirst() {
		return adListFirst;
	}

	public void setAdListFirst(List<ADInfo> adListFirst) {
		this.adListFirst = adListFirst;
	}

	public List<ADInfo> getAdListNotFirst() {
		return adListNotFirst;
	}

	public void setAdListNotFirst(List<ADInfo> adListNotFirst) {
		this.adListNotFirst = adListNotFirst;
	}

}
