/*
 * Parses a JSON reply into a status, a reason and the uid, secret and token strings. The
 * constructor passes the raw text to ResponseBean and then parses it. A JSONException is handed to
 * AndroidExceptionUtils.change2ServerExcetion.
 */
package com.obnerel.android.sdk.ibbs.beans;

import android.text.TextUtils;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRigisterResponseBean extends ResponseBean {
	public UserInfoRigisterResponseBean() {
		super();
	}

	public UserInfoRigisterResponseBean(String response)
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
			// A missing returncode becomes "500", which sends the reply down the failure path.
			String tempState = mJsonObject.optString("returncode", "500");
			String tempReason = mJsonObject.optString("reason", "");
			if (!TextUtils.equals("200", tempState)) {
				setStatus(2);
				// For example, returncode "409" with reason "exists" yields the reason
				// "exists(409)" and status 2.
				setReason(tempReason + "(" + tempState + ")");
			} else {
				setStatus(1);
				String tempUid = mJsonObject.optString("uid", "");
				String tempSecret = mJsonObject.optString("secret", "");
				String tempToken = mJsonObject.optString("token", "");
				// Status 1 is already set. A blank uid, secret or token leaves all three fields
				// and userInfo null.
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
		// Null or empty input skips parsing, so info is null and status is left as ResponseBean
		// set it.
		return info;
	}

}
