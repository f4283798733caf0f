/*
 * Turns a JSON login reply into a status, a reason and the uid, secret and token strings. The
 * constructor hands the raw text to ResponseBean and then parses it. A JSONException is passed to
 * AndroidExceptionUtils.change2ServerExcetion.
 */
package com.obnerel.android.sdk.ibbs.beans;

import android.text.TextUtils;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoLoginResponseBean extends ResponseBean {
	public UserInfoLoginResponseBean() {
		super();
	}

	public UserInfoLoginResponseBean(String response)
			throws AndroidServerException {
		super(response);
		try {
			userInfo = json2UserInfo(response);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	/**
	 * 解析得到的用户信息
	 */
	private UserInfo userInfo;
	/**
	 * {"returncode":"200","reason":"OK","uid":"<uid>","secret":"<secret>",
	 * "token":"<token>"}
	 */
	private String uid;
	private String token;
	private String secret;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public String getSecret() {
		return secret;
	}

	/**
	 * 解析用户信息
	 */
	private UserInfo json2UserInfo(String json) throws JSONException {
		UserInfo info = null;
		if (!TextUtils.isEmpty(json)) {
			JSONObject mJsonObject = new JSONObject(json);
			// A reply without returncode is treated as "500", so it takes the failure branch.
			String tempState = mJsonObject.optString("returncode", "500");
			String tempReason = mJsonObject.optString("reason", "");
			if (!TextUtils.equals("200", tempState)) {
				setStatus(2);
				// For example, returncode "403" with reason "denied" gives the reason
				// "denied(403)".
				setReason(tempReason + "(" + tempState + ")");
			} else {
				setStatus(1);
				String tempUid = mJsonObject.optString("uid", "");
				String tempSecret = mJsonObject.optString("secret", "");
				String tempToken = mJsonObject.optString("token", "");
				// Status is already 1 here. If any of the three values is missing or empty, the
				// fields stay null and getUserInfo returns null despite the success status.
				if (TextUtils.isEmpty(tempUid) || TextUtils.isEmpty(tempSecret)
						|| TextUtils.isEmpty(tempToken)) {
					// JSON解析错误
				} else {
					this.uid = tempUid;
					this.secret = tempSecret;
					this.token = tempToken;
					info = new UserInfo(tempUid, tempSecret, tempToken);
				}
			}
		}
		// Empty or null input returns null without touching status or reason.
		return info;
	}

}
