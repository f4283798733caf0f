package com.obnerel.android.sdk.ivideo.beans;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海报列表返回结果 <br>
 * {"flash":{"group":[vod..]}}, with ad entries from adlist inserted at their positions.
 */
public class GalleryResponseBean extends ResponseBean {

	List<VideoInfo> list;
	List<ADInfo> adlist;

	public GalleryResponseBean() {
	}

	public void setAdlist(List<ADInfo> adlist) {
		this.adlist = adlist;
	}

	public List<VideoInfo> getList() {
		return list;
	}

	public int getListCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * adlist must be set before this call, since ads are inserted while parsing.
	 */
	@Override
	public void json2Obj(String response) throws AndroidServerException {
		try {
			list = json2List(response);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	/**
	 * Returns null when there is no "flash" object, and an empty list when "flash" has no "group".
	 */
	private List<VideoInfo> json2List(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		JSONObject flashJsonObject = jsonObject.has("flash") ? jsonObject.getJSONObject("flash") : null;
		if (flashJsonObject == null) {
			return null;
		}
		List<VideoInfo> videoList = new ArrayList<VideoInfo>();
		JSONArray mJsonArray = flashJsonObject.has("group") ? flashJsonObject.getJSONArray("group") : null;
		int mJsonArrayCount = mJsonArray == null ? 0 : mJsonArray.length();
		for (int i = 0; i < mJsonArrayCount; i++) {
			VideoInfo vinfo = RecommResponseBean.jsonObject2Info(mJsonArray.getJSONObject(i));
			if (vinfo != null) {
				videoList.add(vinfo);
			}
		}
		return VideoListResponseBean.addADList(videoList, adlist);
	}

}
