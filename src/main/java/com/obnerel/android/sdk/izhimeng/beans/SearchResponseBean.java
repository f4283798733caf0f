/*
 * Parses a paged search response into a list of DetailInfo items and a more-pages flag. The
 * constructor gives the raw text to the base ResponseBean, then json2List reads the top-level
 * "hasmore" value and the "data" array, turning each array element into an item through
 * jsonObject2Info. A JSONException raised while parsing is handed to
 * AndroidExceptionUtils.change2ServerExcetion rather than thrown as is. key and pageSize are never
 * assigned here, and pageNum and total are filled only through their setters, never from the JSON.
 */
package com.obnerel.android.sdk.izhimeng.beans;

import android.text.TextUtils;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResponseBean extends ResponseBean {

	String key;
	int pageNum;
	boolean hasMore = false;
	int nextPageNum;
	int pageSize;
	int total;
	List<DetailInfo> list;

	public SearchResponseBean(String response) throws AndroidServerException {
		super(response);
		try {
			// If parsing throws, list keeps its null default, which getListCount reports as 0.
			list = json2List(response);
		} catch (JSONException mJsonException) {
			AndroidExceptionUtils.change2ServerExcetion(mJsonException);
		}
	}

	public List<DetailInfo> getList() {
		return list;
	}

	public int getListCount() {
		return null == list ? 0 : list.size();
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotal() {
		return total;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public int getNextPageNum() {
		return ++pageNum;
	}

	/**
	 * Besides returning the items, this sets hasMore and, when more pages exist, nextPageNum, so
	 * calling it again on another page's text overwrites those fields.
	 */
	public List<DetailInfo> json2List(String jsonString) throws JSONException {
		List<DetailInfo> result = null;
		JSONObject mJsonObject = new JSONObject(jsonString);
		if (null == mJsonObject) {
			result = null;
		} else {
			result = new ArrayList<DetailInfo>();
			String tempHasMore = "";
			if (mJsonObject.has("hasmore")) {
				tempHasMore = mJsonObject.getString("hasmore");
			}
			// The flag is true only when "hasmore" is present and equals "yes" in any letter case:
			// "YES" gives true, while "1", "true" or a missing key give false.
			boolean hasmore = !TextUtils.isEmpty(tempHasMore)
					&& "yes".equalsIgnoreCase(tempHasMore);
			hasMore = hasmore;
			// When called from the constructor pageNum is still 0, so more pages yield nextPageNum
			// 1; with no more pages nextPageNum keeps its earlier value.
			if (true == hasmore) {
				nextPageNum = pageNum + 1;
			}
			JSONArray mJsonArray = null;
			if (mJsonObject.has("data")) {
				mJsonArray = mJsonObject.getJSONArray("data");
			}
			// A missing "data" key gives zero iterations, and the method returns an empty,
			// non-null list.
			int tempCount = null == mJsonArray ? 0 : mJsonArray.length();
			for (int i = 0; i < tempCount; i++) {
				// getJSONObject throws JSONException when an element is not an object, which ends
				// the whole parse rather than skipping that element.
				JSONObject mItemJsonObject = mJsonArray.getJSONObject(i);
				if (null != mItemJsonObject) {
					DetailInfo vinfo = jsonObject2Info(mItemJsonObject);
					if (null != vinfo) {
						result.add(vinfo);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Each field starts as "" (or 0 for the two long values) and is replaced only when its key
	 * exists, so an item with few keys still becomes a DetailInfo; a null argument returns null.
	 * getString turns numbers into text, while getLong throws JSONException on text that is not
	 * numeric, failing the whole response.
	 */
	public static DetailInfo jsonObject2Info(JSONObject mJsonObject)
			throws JSONException {
		DetailInfo result = null;
		if (null == mJsonObject) {
			result = null;
		} else {
			String tempVId = "", tempCId = "", tempIconImg = "", tempName = "", tempTitle = "", tempKeywords = "", tempActor = "", tempDirector = "", tempContent = "";
			String tempPic = "", tempArea = "", tempYear = "", tempContinu = "";
			String tempHits = "", tempHitsDay = "", tempHitsWeek = "", tempHitsMonth = "";
			String tempStarts = "", tempStauts = "", tempUp = "", tempDown = "", tempPaly = "";
			String tempUrls = "", tempJumpUrls = "", tempLatter = "", tempGold = "", tempGolder = "";
			long tempAddTime = 0, tempHitsLastTime = 0;
			if (mJsonObject.has("list_id")) {
				tempVId = mJsonObject.getString("list_id");
			}
			if (mJsonObject.has("list_channel")) {
				tempCId = mJsonObject.getString("list_channel");
			}
			if (mJsonObject.has("list_litpic")) {
				tempIconImg = mJsonObject.getString("list_litpic");
			}
			if (mJsonObject.has("list_title")) {
				tempName = mJsonObject.getString("list_title");
			}
			if (mJsonObject.has("list_description")) {
				tempTitle = mJsonObject.getString("list_description");
			}
			if (mJsonObject.has("vod_keywords")) {
				tempKeywords = mJsonObject.getString("vod_keywords");
			}
			if (mJsonObject.has("vod_actor")) {
				tempActor = mJsonObject.getString("vod_actor");
			}
			if (mJsonObject.has("vod_director")) {
				tempDirector = mJsonObject.getString("vod_director");
			}
			if (mJsonObject.has("vod_content")) {
				tempContent = mJsonObject.getString("vod_content");
			}
			if (mJsonObject.has("vod_pic")) {
				tempPic = mJsonObject.getString("vod_pic");
			}
			if (mJsonObject.has("vod_area")) {
				tempArea = mJsonObject.getString("vod_area");
			}
			if (mJsonObject.has("vod_year")) {
				tempYear = mJsonObject.getString("vod_year");
			}

			if (mJsonObject.has("vod_continu")) {
				tempContinu = mJsonObject.getString("vod_continu");
			}
			if (mJsonObject.has("vod_addtime")) {
				tempAddTime = mJsonObject.getLong("vod_addtime");
			}
			if (mJsonObject.has("vod_hits")) {
				tempHits = mJsonObject.getString("vod_hits");
			}

			if (mJsonObject.has("vod_hits_day")) {
				tempHitsDay = mJsonObject.getString("vod_hits_day");
			}
			if (mJsonObject.has("vod_hits_week")) {
				tempHitsWeek = mJsonObject.getString("vod_hits_week");
			}
			if (mJsonObject.has("vod_hits_month")) {
				tempHitsMonth = mJsonObject.getString("vod_hits_month");
			}
			if (mJsonObject.has("vod_hits_lasttime")) {
				tempHitsLastTime = mJsonObject.getLong("vod_hits_lasttime");
			}

			if (mJsonObject.has("vod_stars")) {
				tempStarts = mJsonObject.getString("vod_stars");
			}
			if (mJsonObject.has("vod_status")) {
				tempStauts = mJsonObject.getString("vod_status");
			}
			if (mJsonObject.has("vod_up")) {
				tempUp = mJsonObject.getString("vod_up");
			}
			if (mJsonObject.has("vod_down")) {
				tempDown = mJsonObject.getString("vod_down");
			}
			if (mJsonObject.has("vod_play")) {
				tempPaly = mJsonObject.getString("vod_play");
			}

			if (mJsonObject.has("vod_url")) {
				tempUrls = mJsonObject.getString("vod_url");
			}
			if (mJsonObject.has("vod_jumpurl")) {
				tempJumpUrls = mJsonObject.getString("vod_jumpurl");
			}
			if (mJsonObject.has("vod_letter")) {
				tempLatter = mJsonObject.getString("vod_letter");
			}
			if (mJsonObject.has("vod_gold")) {
				tempGold = mJsonObject.getString("vod_gold");
			}
			if (mJsonObject.has("vod_golder")) {
				tempGolder = mJsonObject.getString("vod_golder");
			}
			// The value read from "list_litpic" goes in as the last argument, and the third
			// argument is always an empty string.
			result = new DetailInfo(tempVId, tempCId, "", tempName, tempTitle,
					tempKeywords, tempActor, tempDirector, tempContent,
					tempPic, tempArea, tempYear, tempContinu, tempAddTime,
					tempHits, tempHitsDay, tempHitsWeek, tempHitsMonth,
					tempHitsLastTime, tempStarts, tempStauts, tempUp, tempDown,
					tempPaly, tempUrls, tempJumpUrls, tempLatter, tempGold,
					tempGolder, tempIconImg);
		}
		return result;
	}

}
