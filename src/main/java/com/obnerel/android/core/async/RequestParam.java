/*
 * Base class for request parameters. It holds a Context for subclasses and two flags, preload and
 * use-cache, which are only stored here. Each subclass supplies its own query map.
 */
package com.obnerel.android.core.async;

import java.util.Map;

import android.content.Context;

/**
 * 请求参数基类
 */
public abstract class RequestParam {

	protected Context mContext;

	//为true时只预取数据写入缓存，不回调结果
	private boolean mPreLoad = false;

	//为true时优先读取两小时内的缓存
	private boolean mUseCache = false;

	public RequestParam(Context context) {
		this.mContext = context;
	}

	public abstract Map<String, String> getParams();

	/**
	 * Null unless a subclass builds an address, as the ad list request does from its params.
	 */
	public String getUrl() {
		return null;
	}

	public boolean isPreLoad() {
		return mPreLoad;
	}

	public void setPreLoad(boolean preLoad) {
		this.mPreLoad = preLoad;
	}

	public boolean isUseCache() {
		return mUseCache;
	}

	public void setUseCache(boolean useCache) {
		this.mUseCache = useCache;
	}

}
