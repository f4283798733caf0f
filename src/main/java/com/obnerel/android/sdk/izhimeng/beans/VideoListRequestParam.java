/*
 * Holds the category id, page number, optional token and secret, and two ad lists for a video list
 * request, and builds the request URL from them. The parameters travel in the query string built
 * by getUrl, not through getParams. The ad lists are only stored here so callers can read them
 * back.
 */
package com.obnerel.android.sdk.izhimeng.beans;

import android.content.Context;
import android.text.TextUtils;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.sdk.izhimeng.configs.ZhiMengConfigs;

import java.util.List;
import java.util.Map;

/**
 * 视频列表请求参数
 * 
 */
public class VideoListRequestParam extends RequestParam {

	public VideoListRequestParam(Context context) {
		super(context);
	}

	// 分类ID
	private String cid;
	private int pageNum;

	private String token;
	private String secret;

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	/**
	 * Base path passed to ZhiMengConfigs.getActionList; set it before calling getUrl.
	 */
	String tempUrl;

	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}

	public String getUrl() {
		// Token and secret are appended only when both are non-empty. For example, cid "7" and
		// page 2 with no token give base + "type_id=7&page=2". No separator is added before
		// type_id, and a null cid prints as "null".
		if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(secret)) {
			return ZhiMengConfigs.getActionList(mContext,tempUrl)
					+ "type_id=" + getCid() + "&page="
					+ getPageNum()  + "&token=" + token + "&secret=" + secret;
		} else {
			return ZhiMengConfigs.getActionList(mContext,tempUrl)
					+ "type_id=" + getCid() + "&page="
					+ getPageNum() ;
		}
	}

	/**
	 * 获取分类id
	 * 
	 * @return
	 */
	public String getCid() {
		return cid;
	}

	/**
	 * 设置分类id
	 * 
	 * @param cid
	 */
	public void setCid(String cid) {
		this.cid = cid;
	}

	/**
	 * 获取页面数
	 */
	public int getPageNum() {
		return pageNum;
	}

	/**
	 * 设置页面数
	 */
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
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

	List<ADInfo> adListFirst;
	List<ADInfo> adListNotFirst;

	public List<ADInfo> getAdListFirst() {
		return adListFirst;
	}

	public void setAdListFirst(List<ADInfo> adListFirst) {
		this.adListFirst = adListFirst;
	}

	public List<ADInfo> getAdListNotFirst() {
		return adListNotFirst;
	}

	public void setAdListNotFirst(List<ADInfo> adListNotFirst) {
		this.adListNotFirst = adListNotFirst;
	}

}
