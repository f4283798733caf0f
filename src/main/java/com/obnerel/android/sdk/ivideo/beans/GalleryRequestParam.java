package com.obnerel.android.sdk.ivideo.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.List;
import java.util.Map;

/**
 * 海报列表查询请求参数 <br>
 * adlist rides along to the response bean and is not part of the URL.
 */
public class GalleryRequestParam extends RequestParam {

	String tempUrl;
	List<ADInfo> adlist;

	public GalleryRequestParam(Context context) {
		super(context);
	}

	/**
	 * Returns null because the whole request is the URL built by getUrl.
	 */
	@Override
	public Map<String, String> getParams() {
		return null;
	}

	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}

	public String getUrl() {
		return VideoConfigs.getActionGallery(mContext, tempUrl);
	}

	public List<ADInfo> getAdlist() {
		return adlist;
	}

	public void setAdlist(List<ADInfo> adlist) {
		this.adlist = adlist;
	}

}
