package com.obnerel.android.sdk.ibbs.beans;

/**
 * The bbs login/register user. The data is the izhimeng UserInfo; this constructor takes the
 * arguments in the order the ibbs beans pass them, (uid, secret, token).
 */
public class UserInfo extends com.obnerel.android.sdk.izhimeng.beans.UserInfo {

	public UserInfo(String uid, String secret, String token) {
		super(uid, token, secret);
	}

}
