package com.obnerel.android.sdk.ivideo.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.Map;

/**
 * 视频详情查询请求参数 <br>
 */
public class DetailRequestParam extends RequestParam {

	String tempUrl;
	private String vid;

	public DetailRequestParam(Context context) {
		super(context);
	}

	/**
	 * Returns null because the vid travels in the query string built by getUrl.
	 */
	@Override
	public Map<String, String> getParams() {
		return null;
	}

	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}

	/**
	 * The base from getActionDetail ends in "?". The vid is appended unencoded.
	 */
	public String getUrl() {
		return VideoConfigs.getActionDetail(mContext, tempUrl) + "vid=" + getVid();
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

}
