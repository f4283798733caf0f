package com.obnerel.android.sdk.ivideo.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.util.AndroidHttpUtils;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.Map;

/**
 * 搜索联想词查询请求参数 <br>
 */
public class PreSearchRequestParam extends RequestParam {

	String tempUrl;
	private String key;

	public PreSearchRequestParam(Context context) {
		super(context);
	}

	/**
	 * Returns null because the key travels in the query string built by getUrl.
	 */
	@Override
	public Map<String, String> getParams() {
		return null;
	}

	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}

	/**
	 * getActionPreSearch adds no "?", so it is added here. The key is URL-encoded as UTF-8.
	 */
	public String getUrl() {
		return VideoConfigs.getActionPreSearch(mContext, tempUrl) + "?key=" + AndroidHttpUtils.encode(key);
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
