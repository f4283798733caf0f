/*
 * Holds the page number and optional ad lists for a special-list query and builds its URL.
 * getParams returns null, so all request data travels in the URL.
 */
package com.obnerel.android.sdk.ivideo.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.List;
import java.util.Map;

/**
 * 专题列表查询请求参数 <br>
 */
public class SpecialListRequestParam extends RequestParam {

	private int pageNum;

	List<ADInfo> adListFirst;
	List<ADInfo> adListNotFirst;
	String tempUrl;

	public SpecialListRequestParam(Context context) {
		super(context);
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}

	/**
	 * Example: with pageNum 3 the result is the VideoConfigs prefix followed by "page=3". Nothing
	 * is inserted between them, so any separator has to come from the prefix.
	 */
	public String getUrl() {
		return VideoConfigs.getActionSpecialList(mContext, tempUrl) + "page=" + getPageNum();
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
