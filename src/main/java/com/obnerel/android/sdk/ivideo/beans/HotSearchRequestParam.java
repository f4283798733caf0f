package com.obnerel.android.sdk.ivideo.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.Map;

/**
 * 热门搜索关键字查询请求参数 <br>
 */
public class HotSearchRequestParam extends RequestParam {

	String tempUrl;

	public HotSearchRequestParam(Context context) {
		super(context);
	}

	/**
	 * Returns null because the whole request is the URL built by getUrl.
	 */
	@Override
	public Map<String, String> getParams() {
		return null;
	}

	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}

	public String getUrl() {
		return VideoConfigs.getActionHotSearch(mContext, tempUrl);
	}

}
