/*
 * Builds the GET URL for fetching a user's profile; getParams returns null, so everything travels
 * in the URL. tempUrl must be set before getUrl, because it is passed to the configuration lookup
 * that supplies the endpoint.
 */
package com.obnerel.android.sdk.izhimeng.beans;

import android.content.Context;
import android.text.TextUtils;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.sdk.izhimeng.configs.ZhiMengConfigs;

import java.util.Map;

public class UserInfoDetailRequestParam extends RequestParam {

	private String secret;
	private String token;
	String tempUrl;
	private String url;

	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}

	@Override
	public String getUrl() {
		// Token and secret are appended only when both are non-empty; with token "t" and an empty
		// secret the bare endpoint is returned.
		return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(secret) ? ZhiMengConfigs
				.getUserInfo(mContext, tempUrl) + "?token=" + token + "&secret=" + secret
				: ZhiMengConfigs.getUserInfo(mContext, tempUrl);
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	/**
	 * Leaves token and secret null, so getUrl returns the endpoint without a query string.
	 */
	public UserInfoDetailRequestParam(Context context) {
		super(context);
	}

	public String getSecreat() {
		return secret;
	}

	public String getToken() {
		return token;
	}

	public UserInfoDetailRequestParam(Context context, String secreat,
			String token) {
		super(context);
		this.secret = secreat;
		this.token = token;
	}

}
