/*
 * Holds a user either as session credentials (id, token, secret), through the three-argument
 * constructor, or as profile details, through the seventeen-argument one; each constructor fills
 * only its own set, leaving the other null. Profile values are kept as the strings received, with
 * no parsing. Credentials have setters and can be changed later, while profile fields have only
 * getters. Registration and login times are set separately through their setters.
 */
package com.obnerel.android.sdk.izhimeng.beans;

public class UserInfo {

	private String userId;
	private String token;
	private String secret;
	/**
	 * The three flag groups share one code scheme: "1" yes, "2" no, "0" unknown; the profile
	 * parser defaults is_black, is_follow and online to "0" when absent, which matches the UNKNOW
	 * constants.
	 */
	public static final String ISFOLLOW_YES = "1";
	public static final String ISFOLLOW_NO = "2";
	public static final String ISFOLLOW_UNKNOW = "0";
	public static final String ISBLACK_YES = "1";
	public static final String ISBLACK_NO = "2";
	public static final String ISBLACK_UNKNOW = "0";
	public static final String ISONLINE_YES = "1";
	public static final String ISONLINE_NO = "2";
	public static final String ISONLINE_UNKNOW = "0";
	// 用户详情字段
	private long regTime;
	/**
	 * Both times stay 0 unless set; the profile parser also writes 0 when the response lacks the
	 * key, since 0 times 1000 is still 0.
	 */
	private long loginTime;
	/**
	 * Package-private profile fields, written only by the long constructor; each is null for
	 * objects built with the other constructors.
	 */
	String tempIsBlack;
	String tempIsFollow;
	String tempIsOnline;
	String tempUrlIcon;
	String tempLevel;
	String tempUrlLevel;
	String tempName;
	String tempEmail;
	String tempGender;
	String tempCredits;
	String tempGoldNum;
	String tempTopicNum;
	String tempReplyPostsNum;
	String tempEssenceNum;
	String tempFollowNum;
	String tempFriendNum;
	String tempRelationalNum;

	public UserInfo() {

	}

	/**
	 * Leaves every profile field null and both times 0.
	 */
	public UserInfo(String userId, String token, String secret) {
		super();
		this.userId = userId;
		this.token = token;
		this.secret = secret;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getTempIsBlack() {
		return tempIsBlack;
	}

	public String getTempIsFollow() {
		return tempIsFollow;
	}

	public String getTempIsOnline() {
		return tempIsOnline;
	}

	public String getTempUrlIcon() {
		return tempUrlIcon;
	}

	public String getTempLevel() {
		return tempLevel;
	}

	public String getTempUrlLevel() {
		return tempUrlLevel;
	}

	public String getTempName() {
		return tempName;
	}

	public String getTempEmail() {
		return tempEmail;
	}

	public String getTempGender() {
		return tempGender;
	}

	public String getTempCredits() {
		return tempCredits;
	}

	public String getTempGoldNum() {
		return tempGoldNum;
	}

	public String getTempTopicNum() {
		return tempTopicNum;
	}

	public String getTempReplyPostsNum() {
		return tempReplyPostsNum;
	}

	public String getTempEssenceNum() {
		return tempEssenceNum;
	}

	public String getTempFollowNum() {
		return tempFollowNum;
	}

	public String getTempFriendNum() {
		return tempFriendNum;
	}

	public String getTempRelationalNum() {
		return tempRelationalNum;
	}

	@Override
	public String toString() {
		// Object's toString gives only the class name and hash code, so printing an instance shows
		// no field values.
		return super.toString();
	}

	/**
	 * All seventeen parameters are Strings, so a swapped pair still compiles; callers must keep
	 * exactly this order, as the profile response parser does.
	 */
	public UserInfo(String tempIsBlack, String tempIsFollow,
			String tempIsOnline, String tempUrlIcon, String tempLevel,
			String tempUrlLevel, String tempName, String tempEmail,
			String tempGender, String tempCredits, String tempGoldNum,
			String tempTopicNum, String tempReplyPostsNum,
			String tempEssenceNum, String tempFollowNum, String tempFriendNum,
			String tempRelationalNum) {
		super();
		this.tempIsBlack = tempIsBlack;
		this.tempIsFollow = tempIsFollow;
		this.tempIsOnline = tempIsOnline;
		this.tempUrlIcon = tempUrlIcon;
		this.tempLevel = tempLevel;
		this.tempUrlLevel = tempUrlLevel;
		this.tempName = tempName;
		this.tempEmail = tempEmail;
		this.tempGender = tempGender;
		this.tempCredits = tempCredits;
		this.tempGoldNum = tempGoldNum;
		this.tempTopicNum = tempTopicNum;
		this.tempReplyPostsNum = tempReplyPostsNum;
		this.tempEssenceNum = tempEssenceNum;
		this.tempFollowNum = tempFollowNum;
		this.tempFriendNum = tempFriendNum;
		this.tempRelationalNum = tempRelationalNum;
	}

	public long getRegTime() {
		return regTime;
	}

	public void setRegTime(long regTime) {
		this.regTime = regTime;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

}
