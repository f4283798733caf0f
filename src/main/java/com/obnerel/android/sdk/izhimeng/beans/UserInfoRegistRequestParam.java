/*
 * Builds the registration URL carrying username, hashed password and email as query parameters;
 * getParams returns null. Username and email pass through AndroidHttpUtils.encode and the password
 * through AndroidMD5.MD5. tempUrl must be set before getUrl, because it feeds the registration
 * endpoint lookup.
 */
package com.obnerel.android.sdk.izhimeng.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.util.AndroidHttpUtils;
import com.obnerel.android.core.util.AndroidMD5;
import com.obnerel.android.sdk.izhimeng.configs.ZhiMengConfigs;

import java.util.Map;

public class UserInfoRegistRequestParam extends RequestParam {

	private String userName;
	private String password;
	private String email;
	String tempUrl;
	private String url;

	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}

	@Override
	public String getUrl() {
		// Parameters are appended in the fixed order username, password, email, and the password
		// hash is inserted without encoding.
		return ZhiMengConfigs.getUserRigest(mContext, tempUrl)  + "?username="
				+ AndroidHttpUtils.encode(getUserName()) + "&password=" + getPassword() + "&email="
				+ AndroidHttpUtils.encode(email);
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		// Each call hashes the stored plain password again.
		return AndroidMD5.MD5(password);
	}

	public UserInfoRegistRequestParam(Context context, String userName,
			String password, String email) {
		super(context);
		this.userName = userName;
		this.password = password;
		this.email = email;
	}
}
