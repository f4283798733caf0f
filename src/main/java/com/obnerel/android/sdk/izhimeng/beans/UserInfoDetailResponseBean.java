/*
 * Turns a profile response into a UserInfo and records success or failure on the base
 * ResponseBean. After the base class takes the text, json2UserInfo checks "returncode": anything
 * but "200" sets status 2 and a reason, while "200" sets status 1 and copies fields from the
 * "data" object one by one. A JSONException is passed to change2ServerExcetion instead of
 * propagating directly.
 */
package com.obnerel.android.sdk.izhimeng.beans;

import android.text.TextUtils;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoDetailResponseBean extends ResponseBean {

	private UserInfo userInfo;

	/**
	 * Does no parsing and leaves userInfo null.
	 */
	public UserInfoDetailResponseBean() {
	}

	public UserInfoDetailResponseBean(String response)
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

	/**
	 * 将json字符串转化为UserInfo对象
	 * 
	 * @param jsonString
	 *            -json字符串
	 * @throws JSONException
	 */
	private UserInfo json2UserInfo(String jsonString) throws JSONException {
		// Returns null for empty text or a non-200 code, so callers should check both getStatus
		// and the returned user.
		UserInfo mUserInfo = null;

		if (!TextUtils.isEmpty(jsonString)) {

			JSONObject mJsonObject = new JSONObject(jsonString);

			// A missing "returncode" defaults to "500" and counts as failure; the reason reads
			// "status-code", e.g. status "fail" with code "403" gives "fail-403".
			String tempState = mJsonObject.optString("returncode", "500");
			String tempReason = mJsonObject.optString("status", "");

			if (!"200".equals(tempState)) {
				setStatus(2);
				setReason(tempReason + "-" + tempState);
			} else {
				setStatus(1);
				// json --> userInfo
				JSONObject userInfo = mJsonObject.getJSONObject("data");
				if (userInfo == null) {
					mUserInfo = null;
				} else {
					String tempName = "", tempUrlIcon = "", tempUserGender = "", tempLevel = "";
					long tempTimeReg = 0, tempTimeLogin = 0;
					// The three flags default to "0", matching UserInfo's UNKNOW constants, and
					// the other strings default to "".
					String tempIsBlack = "0", tempIsFollow = "0", tempIsOnline = "0", tempUrlLevel = "", tempEmail = "", tempCredits = "", tempGoldNum = "", tempTopicNum = "", tempReplyPostsNum = "", tempEssenceNum = "", tempFollowNum = "", tempFriendNum = "", tempRelationalNum = "";
					if (userInfo.has("member_uname")) {
						tempName = userInfo.getString("member_uname");
					}
					if (userInfo.has("member_face")) {
						tempUrlIcon = userInfo.getString("member_face");
					}

					// "member_scores" fills the gold-number field, and "credits" below fills the
					// credits field.
					if (userInfo.has("member_scores")) {
						tempGoldNum = userInfo.getString("member_scores");
					}
					if (userInfo.has("member_sex")) {
						tempUserGender = userInfo.getString("member_sex");
					}

					if (userInfo.has("member_mtype")) {
						tempLevel = userInfo.getString("member_mtype");
					}

					// getLong throws on text that is not numeric; a value such as 1500000000
					// becomes 1500000000000 after scaling, which still fits in a long.
					if (userInfo.has("member_jointime")) {
						tempTimeReg = userInfo.getLong("member_jointime");
					}
					if (userInfo.has("member_logintime")) {
						tempTimeLogin = userInfo.getLong("member_logintime");
					}

					if (userInfo.has("is_black")) {
						tempIsBlack = userInfo.getString("is_black");
					}
					if (userInfo.has("is_follow")) {
						tempIsFollow = userInfo.getString("is_follow");
					}
					if (userInfo.has("online")) {
						tempIsOnline = userInfo.getString("online");
					}
					if (userInfo.has("level_url")) {
						tempUrlLevel = userInfo.getString("level_url");
					}

					if (userInfo.has("email")) {
						tempEmail = userInfo.getString("email");
					}
					if (userInfo.has("credits")) {
						tempCredits = userInfo.getString("credits");
					}
					if (userInfo.has("topic_num")) {
						tempTopicNum = userInfo.getString("topic_num");
					}
					if (userInfo.has("reply_posts_num")) {
						tempReplyPostsNum = userInfo.getString("reply_posts_num");
					}
					if (userInfo.has("essence_num")) {
						tempEssenceNum = userInfo.getString("essence_num");
					}
					if (userInfo.has("follow_num")) {
						tempFollowNum = userInfo.getString("follow_num");
					}
					if (userInfo.has("friend_num")) {
						tempFriendNum = userInfo.getString("friend_num");
					}
					if (userInfo.has("relational_num")) {
						tempRelationalNum = userInfo.getString("relational_num");
					}
					mUserInfo = new UserInfo(tempIsBlack, tempIsFollow, tempIsOnline, tempUrlIcon,
							tempLevel, tempUrlLevel, tempName, tempEmail, tempUserGender, tempCredits, tempGoldNum,
							tempTopicNum, tempReplyPostsNum, tempEssenceNum, tempFollowNum, tempFriendNum,
							tempRelationalNum);
					// the server sends seconds, UserInfo keeps milliseconds
					mUserInfo.setRegTime(tempTimeReg * 1000);
					mUserInfo.setLoginTime(tempTimeLogin * 1000);
				}
			}
		}
		return mUserInfo;
	}
}
