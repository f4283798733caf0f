/*
 * Parses a registration reply into a status, a reason and, on success, a uid, secret and token
 * plus a UserInfo built from them. The JSON constructor runs json2UserInfo, which sets the status
 * and fills the fields that the getters return. JSON errors are passed to
 * AndroidExceptionUtils.change2ServerExcetion.
 */
package com.obnerel.android.sdk.izhimeng.beans;

import android.text.TextUtils;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册信息的返回
 */
public class UserInfoRigisterResponseBean extends ResponseBean {
	
	/**
	 * Null unless the reply had returncode 200 and a non-empty uid, secret and token; uid, token
	 * and secret below follow the same rule.
	 */
	private UserInfo userInfo;
	private String uid;
	private String token;
	private String secret;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public UserInfoRigisterResponseBean() {
	}

	/**
	 * 将返回的数据装成Obj
	 * 
	 * @param json
	 * @throws AndroidServerException
	 */
	public UserInfoRigisterResponseBean(String json)
			throws AndroidServerException {
		super(json);
		try {
			userInfo = json2UserInfo(json);

		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}
	
	public String getUid(){
		return uid;
	}
	
	public String getToken(){
		return token;
	}
	
	public String getSecret(){
		return secret;
	}

	/**
	 * json转变为用户信息
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	private UserInfo json2UserInfo(String json) throws JSONException {
		UserInfo info = null;
		if (!TextUtils.isEmpty(json)) {
			JSONObject mJsonObject = new JSONObject(json);
			// A missing returncode defaults to 500, so the reply counts as a failure. For example,
			// reason "busy" with code 403 gives the reason "busy-403".
			String tempState = mJsonObject.optString("returncode", "500");
			String tempReason = mJsonObject.optString("reason", "");
			if (!"200".equals(tempState)) {
				setStatus(2);
				setReason(tempReason + "-" + tempState);
				return info;
			} else {
				setStatus(1);
				String tempUid = mJsonObject.optString("uid", "");
				String tempSecret = mJsonObject.optString("secret", "");
				String tempToken = mJsonObject.optString("token", "");
				// Status stays 1 here even when a credential is blank; the fields then keep null
				// and the method returns null.
				if(TextUtils.isEmpty(tempUid)||TextUtils.isEmpty(tempSecret)||TextUtils.isEmpty(tempToken)){
					return info;
				}
				uid = tempUid;
				secret = tempSecret;
				token = tempToken;
				info = new UserInfo(tempUid, tempSecret, tempToken);
			}
		}
		return info;
	}
}
