/*
 * Collects a special id, sort order, page number and optional ad lists for querying the videos of
 * one special topic, and getUrl encodes them into the URL. getParams returns null, so no separate
 * parameter map is sent.
 */
package com.obnerel.android.sdk.ivideo.beans;

import android.content.Context;
import android.text.TextUtils;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.List;
import java.util.Map;

/**
 * 专题视频列表查询请求参数 <br>
 */
public class VideoSpecialListRequestParam extends RequestParam {

	private String sid;
	private int pageNum;
	private String sort;
	/**
	 * Values for setSort: order by hits or by add time.
	 */
	public static final String SORT_HOT = "hits";
	public static final String SORT_NEW = "addtime";

	List<ADInfo> adListFirst;
	List<ADInfo> adListNotFirst;
	String tempUrl;

	public VideoSpecialListRequestParam(Context context) {
		super(context);
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}

	public String getUrl() {
		// Example: sid "5", sort SORT_NEW and page 1 give the prefix followed by
		// "id=5&sort=addtime&page=1". The values are appended verbatim.
		return VideoConfigs.getActionSpecialDetailList(mContext, tempUrl) + "id=" + getSid() + "&sort=" + getSort() + "&page=" + getPageNum();
	}

	public String getSid() {
		// A null or empty id becomes "", so the URL carries "id=" instead of "id=null".
		return TextUtils.isEmpty(sid) ? "" : sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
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

	public String getSort() {
		// An unset sort becomes "", which gives "sort=" in the URL.
		return TextUtils.isEmpty(sort) ? "" : sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

}
