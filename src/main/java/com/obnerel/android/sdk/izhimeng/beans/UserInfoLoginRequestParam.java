/*
 * Builds the login URL with the username and a hashed password as query parameters; getParams
 * returns null. The username goes through AndroidHttpUtils.encode, and getPassword returns
 * AndroidMD5.MD5 of the stored password, so the stored plain text never appears in the URL.
 * tempUrl must be set before getUrl, because it feeds the endpoint lookup.
 */
package com.obnerel.android.sdk.izhimeng.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.util.AndroidHttpUtils;
import com.obnerel.android.core.util.AndroidMD5;
import com.obnerel.android.sdk.izhimeng.configs.ZhiMengConfigs;

import java.util.Map;

/**
 * 用户登录需要提交的参数
 */
public class UserInfoLoginRequestParam extends RequestParam {

	private String userName;
	private String password;
	String tempUrl;
	private String url;
	/**
	 * Set from the constructor argument and read by getUrl to look up the login endpoint.
	 */
	private Context mContext;

	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}

	@Override
	public String getUrl() {
		return ZhiMengConfigs.getUserLogin(mContext, tempUrl) + "?username="
				+ AndroidHttpUtils.encode(getUserName()) + "&password=" + getPassword();
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Each call hashes the stored plain password again; getUrl inserts the result without
	 * encoding.
	 */
	public String getPassword() {
		return AndroidMD5.MD5(password);
	}

	public UserInfoLoginRequestParam(Context context, String userName,
			String password) {
		super(context);
		this.mContext = context;
		this.userName = userName;
		this.password = password;
	}
}
