package com.obnerel.android.sdk.ivideo.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.util.AndroidHttpUtils;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.Map;

/**
 * 视频搜索查询请求参数 <br>
 */
public class SearchRequestParam extends RequestParam {

	String tempUrl;
	private String key;
	private int pageNum;

	public SearchRequestParam(Context context) {
		super(context);
	}

	/**
	 * Returns null because key and page travel in the query string built by getUrl.
	 */
	@Override
	public Map<String, String> getParams() {
		return null;
	}

	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}

	/**
	 * The base from getActionSearch ends in "?". The key is URL-encoded as UTF-8; a null key is
	 * sent empty.
	 */
	public String getUrl() {
		return VideoConfigs.getActionSearch(mContext, tempUrl) + "key=" + AndroidHttpUtils.encode(key) + "&page=" + getPageNum();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

}
