/*
 * Builds the URL for a detail request from the config base for tempUrl plus the vod_id and
 * list_channel query pairs. token and secret, set only through the three-argument constructor, are
 * appended too when both are non-empty. getParams supplies no map.
 */
package com.obnerel.android.sdk.izhimeng.beans;

import android.content.Context;
import android.text.TextUtils;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.sdk.izhimeng.configs.ZhiMengConfigs;

import java.util.Map;

public class DetailRequestParam extends RequestParam {

	public DetailRequestParam(Context context) {
		super(context);
	}

	public DetailRequestParam(Context context, String token, String secret) {
		super(context);
		this.token = token;
		this.secret = secret;
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	String tempUrl;

	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}

	public String getUrl() {
		// If either token or secret is null or empty, neither is sent. For example, token "t" with
		// an empty secret gives only vod_id and list_channel.
		return TextUtils.isEmpty(token) || TextUtils.isEmpty(secret) ? ZhiMengConfigs
				.getActionDetail(mContext, tempUrl)
				+ "vod_id="
				+ getVid()
				+ "&list_channel=" + getCid()
				: ZhiMengConfigs.getActionDetail(mContext, tempUrl)
						+ "vod_id=" + getVid() + "&list_channel=" + getCid()
						+ "&token=" + token + "&secret=" + secret;
	}

	private String token, secret;
	private String vid;

	/**
	 * @return the vid
	 */
	public String getVid() {
		return vid;
	}

	/**
	 * @param vid
	 *            the vid to set
	 */
	public void setVid(String vid) {
		this.vid = vid;
	}

	private String cid;

	/**
	 * @return the cid
	 */
	public String getCid() {
		return cid;
	}

	/**
	 * @param cid
	 *            the cid to set
	 */
	public void setCid(String cid) {
		this.cid = cid;
	}

}
