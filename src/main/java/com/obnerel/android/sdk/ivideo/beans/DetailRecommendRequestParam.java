/*
 * Holds the inputs for a detail-recommend request. The base URL is resolved through VideoConfigs
 * and the video id is appended as the vid value. The class also stores a page number and two ad
 * lists, which it only keeps for callers to read.
 */
package com.obnerel.android.sdk.ivideo.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.List;
import java.util.Map;

public class DetailRecommendRequestParam extends RequestParam {
	String tempUrl;
	private String vid;
	private int pageNum;
	List<ADInfo> adListFirst;
	List<ADInfo> adListNotFirst;
	public DetailRecommendRequestParam(Context ctx) {
		super(ctx);
	}

	@Override
	public Map<String, String> getParams() {
		// Returns no parameter map; in this class, getUrl carries the only request input, the vid.
		return null;
	}

	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}

	public String getUrl() {
		// No separator is added before "vid=", and an unset vid is concatenated as the text
		// "null".
		return VideoConfigs.getActionDetailRecommend(mContext, tempUrl) + "vid=" + getVid();
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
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
