package com.obnerel.android.sdk.ivideo.beans;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频搜索返回结果 <br>
 * {"count","total","keylist":[vod..]}. The constructor parses before the page number is set, so
 * isHasMore is computed on each call from total and pageNum.
 */
public class SearchResponseBean extends ResponseBean {

	List<VideoInfo> list;
	int total;
	int pageNum;

	public SearchResponseBean(String response) throws AndroidServerException {
		super(response);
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

	/**
	 * Pages are 0-based with 20 items each: with total 45, pages 0 and 1 have more, page 2 not.
	 */
	public boolean isHasMore() {
		return (pageNum + 1) * VideoConfigs.PAGE_SIZE_DEFAULT < total;
	}

	/**
	 * Increments pageNum as a side effect, like the other list beans.
	 */
	public int getNextPageNum() {
		return ++pageNum;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	private List<VideoInfo> json2List(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		List<VideoInfo> videoList = new ArrayList<VideoInfo>();
		total = jsonObject.optInt("total", 0);
		JSONArray mJsonArray = jsonObject.has("keylist") ? jsonObject.getJSONArray("keylist") : null;
		int mJsonArrayCount = mJsonArray == null ? 0 : mJsonArray.length();
		for (int i = 0; i < mJsonArrayCount; i++) {
			VideoInfo vinfo = RecommResponseBean.jsonObject2Info(mJsonArray.getJSONObject(i));
			if (vinfo != null) {
				videoList.add(vinfo);
			}
		}
		return videoList;
	}

}
