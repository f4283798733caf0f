/*
 * Describes a gallery request whose URL is only the value that ZhiMengConfigs.getActionGallery
 * returns for tempUrl, with no query pairs and no parameter map. It also carries an ADInfo list
 * that the code here only stores and returns, and that list takes no part in the URL.
 */
package com.obnerel.android.sdk.izhimeng.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.sdk.izhimeng.configs.ZhiMengConfigs;

import java.util.List;
import java.util.Map;

public class GalleryRequestParam extends RequestParam {

	public GalleryRequestParam(Context context) {
		super(context);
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
		return ZhiMengConfigs.getActionGallery(mContext, tempUrl);
	}

	List<ADInfo> adlist;

	/**
	 * @return the adlist
	 */
	public List<ADInfo> getAdlist() {
		return adlist;
	}

	/**
	 * @param adlist
	 *            the adlist to set
	 */
	public void setAdlist(List<ADInfo> adlist) {
		this.adlist = adlist;
	}

}
