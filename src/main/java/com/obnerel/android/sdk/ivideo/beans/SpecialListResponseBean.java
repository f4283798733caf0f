/*
 * Parses a special-topic list response into Special items and keeps paging state beside them. The
 * bean can be built straight from the response text, or created empty and filled later with
 * json2Obj. Both paths run json2List, which also sets pageSize and total from the same JSON.
 * isHasMore compares pageNum with the page count derived from total, and getNextPageNum advances
 * pageNum, so the caller's page counter lives in this bean.
 */
package com.obnerel.android.sdk.ivideo.beans;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.core.models.advertisement.busz.AdManager;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题列表响应结果 <br>
 */
public class SpecialListResponseBean extends ResponseBean {
	List<Special> list;
	boolean hasMore = false;
	/**
	 * Page counter used by isHasMore. It starts at 0 and changes only through setPageNum or
	 * getNextPageNum.
	 */
	int pageNum;
	int total;
	String key;
	List<ADInfo> adListFirst;
	List<ADInfo> adListNotFirst;
	/**
	 * Item count the server reports under "count", or 0 when the key is absent.
	 */
	int pageSize;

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

	/**
	 * Fills list on a bean made with the no-argument constructor. Each call replaces list,
	 * pageSize and total.
	 */
	public void json2Obj(String response) throws AndroidServerException {

		try {
			list = json2List(response);

		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	public SpecialListResponseBean() {
	}

	public SpecialListResponseBean(String response) throws AndroidServerException {
		super(response);
		try {
			list = json2List(response);

		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	public List<Special> getList() {
		return list;
	}

	public int getListCount() {
		return list == null ? 0 : list.size();
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotal() {
		return total;
	}

	/**
	 * Rounds total up to whole pages and reports more pages while pageNum has not passed that
	 * count. If the default page size were 20, a total of 45 would give 3 pages, so pageNum 3
	 * returns true and pageNum 4 returns false. The result overwrites any value given to
	 * setHasMore.
	 */
	public boolean isHasMore() {
		int toatalPage = total / VideoConfigs.PAGE_SIZE_DEFAULT;
		if (total % VideoConfigs.PAGE_SIZE_DEFAULT != 0) {
			toatalPage += 1;
		}
		hasMore = pageNum <= toatalPage;
		return hasMore;
	}

	/**
	 * Pre-increment: it changes pageNum and returns the new value, so calling it twice moves the
	 * counter on by two pages.
	 */
	public int getNextPageNum() {
		return ++pageNum;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	/**
	 * new JSONObject throws JSONException on null, empty or malformed text. The method therefore
	 * returns a non-null list whenever no exception occurs.
	 */
	public List<Special> json2List(String json) throws JSONException {
		List<Special> list = null;
		JSONObject jsonObject = new JSONObject(json);
		if (jsonObject == null) {
			return list;
		}
		list = new ArrayList<Special>();
		pageSize = jsonObject.optInt("count", 0);
		total = jsonObject.optInt("total", 0);
		Special special;
		// Without "speciallist" the list comes back empty, while pageSize and total are still set.
		JSONArray mJsonArray = jsonObject.has("speciallist") ? jsonObject.getJSONArray("speciallist") : null;
		int mJsonArrayCount = mJsonArray == null ? 0 : mJsonArray.length();

		for (int i = 0; i < mJsonArrayCount; i++) {
			JSONObject jsonObj = mJsonArray.getJSONObject(i);
			if (jsonObj != null) {
				special = jsonObject2Info(jsonObj);
				if (special != null) {
					list.add(special);
				}
			}
		}
		return list;
	}

	private List<VideoInfo> addADList(List<VideoInfo> vList, List<ADInfo> aList) {

		if (vList != null && aList != null) {
			// 按广告位置插入广告
			int size = vList == null ? 0 : vList.size(), count = aList == null ? 0 : aList.size();
			ADInfo adInfo;
			int position;
			VideoInfo vInfo;
			for (int i = 0; i < count; i++) {
				adInfo = aList.get(i);
				if (adInfo != null) {
					position = adInfo.getPosition();
					if (position <= size) {
						if (AdManager.getRandom(adInfo.getPercent())) {
							vInfo = new VideoInfo();
							vInfo.setHasAd(true);
							vInfo.setAdInfo(adInfo);
							vList.add(position, vInfo);
						}
					}
				}
			}
		}

		return vList;
	}

	/**
	 * Absent keys become empty strings. Note that the constructor takes the name before the
	 * banner.
	 */
	public static Special jsonObject2Info(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		String tempId, tempBanner, tempName;
		tempId = jsonObject.has("special_id") ? jsonObject.getString("special_id") : "";
		tempBanner = jsonObject.has("special_banner") ? jsonObject.getString("special_banner") : "";
		tempName = jsonObject.has("special_name") ? jsonObject.getString("special_name") : "";
		return new Special(tempId, tempName, tempBanner);
	}
}
