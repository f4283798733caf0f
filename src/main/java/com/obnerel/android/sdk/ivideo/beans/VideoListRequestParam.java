/*
 * Collects the class path, sort order, page number and optional ad lists for a video-list query,
 * and getUrl encodes them into the URL. getParams returns null, so no separate parameter map is
 * sent.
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
 * 视频列表查询请求参数 <br>
 */
public class VideoListRequestParam extends RequestParam {

	private String cid;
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

	public VideoListRequestParam(Context context) {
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
		// Example: cid "a", sort SORT_HOT and page 2 give the prefix followed by
		// "classpath=a&sort=hits&page=2". The values are appended verbatim.
		return VideoConfigs.getActionList(mContext, tempUrl) + "classpath=" + getCid() + "&sort=" + getSort() + "&page=" + getPageNum();
	}

	public String getCid() {
		// A null or empty value becomes "", so the URL carries "classpath=" instead of
		// "classpath=null".
		return TextUtils.isEmpty(cid) ? "" : cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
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
		// Like getCid, this maps an unset sort to "", which gives "sort=" in the URL.
		return TextUtils.isEmpty(sort) ? "" : sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

}
