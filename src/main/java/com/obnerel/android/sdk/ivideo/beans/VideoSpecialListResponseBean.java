/*
 * Parses a paged JSON list of special video items into VideoInfo objects and mixes advertisement
 * rows into the result. json2Obj and the String constructor both call json2List, which reads the
 * paging fields, turns each element of the "special" array into a VideoInfo through
 * jsonObject2Info, and then hands the list to addADList. The ad list used depends on pageNum at
 * parse time: zero picks adListFirst, and any other value picks adListNotFirst. For either to take
 * effect, setPageNum and the ad setters must be called before parsing.
 */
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

public class VideoSpecialListResponseBean extends ResponseBean {
	List<VideoInfo> list;
	int pageSize;//条数
	boolean hasMore = false;//列表是否还有更多
	int pageNum;// 页码
	String key;
	
	//第一页广告数据list
	List<ADInfo> adListFirst;
	//非第一页广告数据list
	List<ADInfo> adListNotFirst;

	public VideoSpecialListResponseBean() {
	}
	
	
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
	 * Replaces list with a fresh parse, which also overwrites pageSize and hasMore. A
	 * JSONException, including one from a non-numeric vod_addtime or vod_hits_lasttime, is handed
	 * to AndroidExceptionUtils.change2ServerExcetion.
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
	 * Parses during construction, before a caller can reach the ad setters on this instance. To
	 * get ads mixed in, use the no-argument constructor, then the setters, then json2Obj.
	 */
	public VideoSpecialListResponseBean(String response)
			throws AndroidServerException {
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

	/**
	 * Returns 0 when nothing has been parsed yet and list is still null.
	 */
	public int getListCount() {
		return list == null ? 0 : list.size();
	}

	public int getPageSize() {
		return pageSize;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	/**
	 * Increments the stored pageNum before returning it, so every call advances the page. With
	 * pageNum 0, the first call returns 1 and the next one returns 2, and any later parse uses
	 * adListNotFirst.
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
	 * Sets pageSize from "count" and hasMore from "has_more" as side effects, each defaulting when
	 * absent. A missing "special" key yields an empty list rather than null, and elements for
	 * which jsonObject2Info gives null are skipped.
	 */
	public List<VideoInfo> json2List(String json) throws JSONException {
		List<VideoInfo> list;
		JSONObject jsonObject = new JSONObject(json);
		if (jsonObject == null) {
			list = null;
		} else {
			List<VideoInfo> videoList = new ArrayList<VideoInfo>();
			pageSize = jsonObject.optInt("count", 0);
			setHasMore(jsonObject.optBoolean("has_more", false));
			JSONArray mJsonArray = null;
			int mJsonArrayCount = 0;
			if (jsonObject.has("special")) {
				mJsonArray = jsonObject.getJSONArray("special");
			}
			mJsonArrayCount = mJsonArray != null ? mJsonArray.length() : 0;
			for (int i = 0; i < mJsonArrayCount; i++) {
				JSONObject jsonObj = mJsonArray.getJSONObject(i);
				if (jsonObj != null) {
					VideoInfo vinfo = jsonObject2Info(jsonObj);
					if (vinfo != null) {
						videoList.add(vinfo);
					}
				}
			}
			// Page 0 counts as the first page. The check reads the field as it stands, so the page
			// number has to be set before parsing.
			if (pageNum == 0) {
				list = addADList(videoList, adListFirst);
			} else {
				list = addADList(videoList, adListNotFirst);
			}
		}
		return list;
	}

	/**
	 * Mutates vList in place and returns it, inserting one placeholder VideoInfo per accepted ad
	 * in the order of aList. If either list is null, the videos come back unchanged.
	 */
	private List<VideoInfo> addADList(List<VideoInfo> vList,
			List<ADInfo> aList) {
		if (vList == null || aList == null) {
			return vList;
		}
		// vSize is taken once, before any insert, so the position bound counts only the videos.
		// With 3 videos and a single ad, position 3 appends it at the end, while position 4 drops
		// it.
		int vSize = vList == null ? 0 : vList.size();
		int aSize = aList == null ? 0 : aList.size();
		for (int i = 0; i < aSize; i++) {
			ADInfo adInfo = aList.get(i);
			if (adInfo == null) {
				continue;
			}
			int position = adInfo.getPosition();
			if (position > vSize) {
				continue;
			}
			// Whether an ad that passed the position check is inserted depends on
			// AdManager.getRandom with the ad's percent value.
			if (AdManager.getRandom(adInfo.getPercent())) {
				VideoInfo vInfo = new VideoInfo();
				vInfo.setHasAd(true);
				vInfo.setAdInfo(adInfo);
				// Each insert shifts later items right, so later positions count ads already
				// inserted. Ads at positions 1 and 2 over videos A, B, C give A, ad, ad, B, C.
				vList.add(position, vInfo);
			}
		}
		return vList;
	}

	/**
	 * Every key is optional: a missing text key becomes "" and a missing time key becomes 0.
	 * getString returns present numbers as text, while getLong throws JSONException for a value it
	 * cannot read as a number, and that exception reaches the caller.
	 */
	public static VideoInfo jsonObject2Info(JSONObject jsonObject)
			throws JSONException {
		VideoInfo info;
		if (jsonObject == null) {
			info = null;
		} else {
			String tempVId = "";
			if (jsonObject.has("vod_id")) {
				tempVId=jsonObject.getString("vod_id");
			}
			
	
			String tempCId = "";
			if (jsonObject.has("vod_cid")) {
				tempCId=jsonObject.getString("vod_cid");
			}
			
			String tempName = "";
			if (jsonObject.has("vod_name")) {
				tempName=jsonObject.getString("vod_name");
			}
			
			String tempTitle = "";
			if (jsonObject.has("vod_title")) {
				tempTitle=jsonObject.getString("vod_title");
			}
			
			String tempKeywords = "";
			if (jsonObject.has("vod_keywords")) {
				tempKeywords=jsonObject.getString("vod_keywords");
			}
			
			String tempActor = "";
			if (jsonObject.has("vod_actor")) {
				tempActor=jsonObject.getString("vod_actor");
			}
			
			String tempDirector = "";
			if (jsonObject.has("vod_director")) {
				tempDirector=jsonObject.getString("vod_director");
			}
			
			String tempContent = "";
			if (jsonObject.has("vod_content")) {
				tempContent=jsonObject.getString("vod_content");
			}
			String tempPic = "";
			if (jsonObject.has("vod_pic")) {
				tempPic=jsonObject.getString("vod_pic");
			}
			
			String tempArea = "";
			if (jsonObject.has("vod_area")) {
				tempArea=jsonObject.getString("vod_area");
			}
			
			String tempYear = "";
			if (jsonObject.has("vod_year")) {
				tempYear=jsonObject.getString("vod_year");
			}
			
			String tempContinu = "";
			if (jsonObject.has("vod_continu")) {
				tempContinu=jsonObject.getString("vod_continu");
			}
			
			long tempAddTime = 0;
			if (jsonObject.has("vod_addtime")) {
				tempAddTime=jsonObject.getLong("vod_addtime");
			}
			
			String tempHits = "";
			if (jsonObject.has("vod_hits")) {
				tempHits=jsonObject.getString("vod_hits");
			}
			
			String tempHitsDay = "";
			if (jsonObject.has("vod_hits_day")) {
				tempHitsDay=jsonObject.getString("vod_hits_day");
			}
			
			String tempHitsWeek = "";
			if (jsonObject.has("vod_hits_week")) {
				tempHitsWeek=jsonObject.getString("vod_hits_week");
			}
			
			String tempHitsMonth = "";
			if (jsonObject.has("vod_hits_month")) {
				tempHitsMonth=jsonObject.getString("vod_hits_month");
			}
			
			long tempHitsLastTime = 0;
			if (jsonObject.has("vod_hits_lasttime")) {
				tempHitsLastTime=jsonObject.getLong("vod_hits_lasttime");
			}
			
			String tempStarts = "";
			if (jsonObject.has("vod_stars")) {
				tempStarts=jsonObject.getString("vod_stars");
			}
			
			String tempStauts = "";
			if (jsonObject.has("vod_status")) {
				tempStauts=jsonObject.getString("vod_status");
			}
			
		
			String tempUp = "";
			if (jsonObject.has("vod_up")) {
				tempUp=jsonObject.getString("vod_up");
			}
			
			String tempDown = "";
			if (jsonObject.has("vod_down")) {
				tempDown=jsonObject.getString("vod_down");
			}
			
			String tempPaly = "";
			if (jsonObject.has("vod_play")) {
				tempPaly=jsonObject.getString("vod_play");
			}
			
			String tempUrls= "";
			if (jsonObject.has("vod_url")) {
				tempUrls=jsonObject.getString("vod_url");
			}
			
			String tempJumpUrls = "";
			if (jsonObject.has("vod_jumpurl")) {
				tempJumpUrls=jsonObject.getString("vod_jumpurl");
			}
			
			String tempLatter = "";
			if (jsonObject.has("vod_letter")) {
				tempLatter=jsonObject.getString("vod_letter");
			}
			
			String tempGold = "";
			if (jsonObject.has("vod_gold")) {
				tempGold=jsonObject.getString("vod_gold");
			}
			
			
			String tempGolder = "";
			if (jsonObject.has("vod_golder")) {
				tempGolder=jsonObject.getString("vod_golder");
			}
			
			String imgSrc = "";
			if (jsonObject.has("imgsrc")) {
				imgSrc=jsonObject.getString("imgsrc");
			}
	
			// Arguments are positional and must follow the VideoInfo constructor's order. The
			// third one is always passed as an empty string.
			info = new VideoInfo(tempVId, tempCId, "", tempName,
					tempTitle, tempKeywords,
					tempActor, tempDirector, tempContent, tempPic,
					tempArea, tempYear, tempContinu, tempAddTime, tempHits,
					tempHitsDay, tempHitsWeek, tempHitsMonth, tempHitsLastTime,
					tempStarts, tempStauts, tempUp, tempDown, tempPaly,
					tempUrls, tempJumpUrls, tempLatter, tempGold,
					tempGolder, imgSrc);
		}
		return info;
	}
}
