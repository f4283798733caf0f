package com.obnerel.android.sdk.ivideo.beans;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.core.models.advertisement.busz.AdManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频列表返回结果 <br>
 * One "itemlist" page: {"count","total","has_more":bool,"itemlist":[vod..]}, with ad entries
 * inserted from adListFirst on page 0 or adListNotFirst on later pages.
 */
public class VideoListResponseBean extends ResponseBean {

	List<VideoInfo> list;
	boolean hasMore = false;
	int pageNum;
	List<ADInfo> adListFirst;
	List<ADInfo> adListNotFirst;

	public VideoListResponseBean() {
	}

	public void setAdListFirst(List<ADInfo> adListFirst) {
		this.adListFirst = adListFirst;
	}

	public void setAdListNotFirst(List<ADInfo> adListNotFirst) {
		this.adListNotFirst = adListNotFirst;
	}

	/**
	 * The ad lists and the page number must be set before this call, since the parse reads them.
	 */
	@Override
	public void json2Obj(String response) throws AndroidServerException {
		try {
			list = json2List(response);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	public List<VideoInfo> getList() {
		return list;
	}

	public int getListCount() {
		return list == null ? 0 : list.size();
	}

	public boolean isHasMore() {
		return hasMore;
	}

	/**
	 * Increments pageNum as a side effect, like the other list beans.
	 */
	public int getNextPageNum() {
		return ++pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	private List<VideoInfo> json2List(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		List<VideoInfo> videoList = new ArrayList<VideoInfo>();
		hasMore = jsonObject.optBoolean("has_more", false);
		JSONArray mJsonArray = jsonObject.has("itemlist") ? jsonObject.getJSONArray("itemlist") : null;
		int mJsonArrayCount = mJsonArray == null ? 0 : mJsonArray.length();
		for (int i = 0; i < mJsonArrayCount; i++) {
			VideoInfo vinfo = RecommResponseBean.jsonObject2Info(mJsonArray.getJSONObject(i));
			if (vinfo != null) {
				videoList.add(vinfo);
			}
		}
		return addADList(videoList, pageNum == 0 ? adListFirst : adListNotFirst);
	}

	/**
	 * Inserts ad placeholders into vList in place, as the other list beans do: each ad at its
	 * position (checked against the size before any insert), when AdManager.getRandom accepts its
	 * percent. Also used by GalleryResponseBean.
	 */
	static List<VideoInfo> addADList(List<VideoInfo> vList, List<ADInfo> aList) {
		if (vList == null || aList == null) {
			return vList;
		}
		int vSize = vList.size();
		for (int i = 0; i < aList.size(); i++) {
			ADInfo adInfo = aList.get(i);
			if (adInfo == null || adInfo.getPosition() > vSize) {
				continue;
			}
			if (AdManager.getRandom(adInfo.getPercent())) {
				VideoInfo vInfo = new VideoInfo();
				vInfo.setHasAd(true);
				vInfo.setAdInfo(adInfo);
				vList.add(adInfo.getPosition(), vInfo);
			}
		}
		return vList;
	}

}
