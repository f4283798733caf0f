/*
 * Parses a login response into session credentials. After the base class takes the text,
 * json2UserInfo sets status 2 with a "reason(code)" message for any code other than "200", or
 * status 1 otherwise. It stores uid, token and secret, and builds a UserInfo, only when all three
 * are non-empty, so the getters return null until such a response has been parsed.
 */
package com.obnerel.android.sdk.izhimeng.beans;

import android.text.TextUtils;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录系统响应数据
 */
public class UserInfoLoginResponseBean extends ResponseBean {

	private UserInfo userInfo;
	private String uid;
	private String token;
	private String secret;

	public UserInfoLoginResponseBean() {
	}

	public UserInfoLoginResponseBean(String response)
			throws AndroidServerException {
		super(response);
		try {
			userInfo = json2UserInfo(response);
		} catch (JSONException mJsonException) {
			AndroidExceptionUtils.change2ServerExcetion(mJsonException);
		}
	}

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
	 * 将json字符串转化为UserInfo对象
	 * 
	 * @param jsonString
	 *            -需要转化的json串
	 * @throws JSONException
	 */
	private UserInfo json2UserInfo(String jsonString) throws JSONException {
		UserInfo mUserInfo = null;
		if (!TextUtils.isEmpty(jsonString)) {

			JSONObject mJsonObject = new JSONObject(jsonString);
			// A missing code defaults to "500"; reason "bad password" with code "401" gives "bad
			// password(401)".
			String tempState = mJsonObject.optString("returncode", "500");
			String tempReason = mJsonObject.optString("reason", "");

			if (!"200".equals(tempState)) {
				setStatus(2);
				setReason(tempReason + "(" + tempState + ")");
			} else {
				setStatus(1);
				// json --> userInfo
				String tempUid = "", tempSecret = "", tempToken = "";
				String tempGender = "", tempUserName = "", tempFullName = "";
				tempUid = mJsonObject.optString("userid", "");
				tempSecret = mJsonObject.optString("secret", "");
				tempToken = mJsonObject.optString("token", "");
				tempGender = mJsonObject.optString("sex", "");
				tempUserName = mJsonObject.optString("uname", "");
				tempFullName = mJsonObject.optString("name", "");
				// If any of the three is empty, status is still 1 but userInfo and the credentials
				// stay null, so callers should check getUserInfo for null as well as the status.
				if (!TextUtils.isEmpty(tempUid) && !TextUtils.isEmpty(tempSecret) && !TextUtils.isEmpty(tempToken)) {
					this.uid = tempUid;
					this.secret = tempSecret;
					this.token = tempToken;
					mUserInfo = new UserInfo(tempUid, tempSecret, tempToken);
				}
			}
		}
		return mUserInfo;
	}
}
