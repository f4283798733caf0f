/*
 * Turns a video list reply into DetailInfo items, records whether more pages exist and mixes ad
 * entries into the list. json2List reads the hasmore flag and the data array and maps each element
 * with jsonObject2Info. It then inserts ads through addADList, from adListFirst when pageNum is 0
 * and from adListNotFirst otherwise. Because json2List reads pageNum and the ad lists, the caller
 * sets them before calling json2Obj. The String constructor parses at once, while pageNum is 0 and
 * both ad lists are null, so it adds no ads. JSON errors on either path go to
 * AndroidExceptionUtils.change2ServerExcetion.
 */
package com.obnerel.android.sdk.izhimeng.beans;

import android.text.TextUtils;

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

public class VideoListResponseBean extends ResponseBean {

	/**
	 * Parsed items with any ad entries already mixed in; null until parsing succeeds.
	 */
	List<DetailInfo> list;
	/**
	 * Filled only by setTotal, never by parsing.
	 */
	int total;
	int pageSize;
	boolean hasMore = false;
	/**
	 * Set to pageNum + 1 only when the reply says hasmore; otherwise it keeps its earlier value,
	 * which is 0 on a new bean.
	 */
	int nextPageNum;
	// 当前page Num
	int pageNum;

	String key;

	public VideoListResponseBean() {
	}

	/**
	 * 第一页广告
	 */
	List<ADInfo> adListFirst;

	/**
	 * Read by json2List only when pageNum is 0.
	 */
	public List<ADInfo> getAdListFirst() {
		return adListFirst;
	}

	public void setAdListFirst(List<ADInfo> adListFirst) {
		this.adListFirst = adListFirst;
	}

	/**
	 * 普通广告
	 */
	List<ADInfo> adListNotFirst;

	/**
	 * Used by json2List for every page number other than 0.
	 */
	public List<ADInfo> getAdListNotFirst() {
		return adListNotFirst;
	}

	public void setAdListNotFirst(List<ADInfo> adListNotFirst) {
		this.adListNotFirst = adListNotFirst;
	}

	/**
	 * Call this after setPageNum and the ad list setters, since json2List reads them; the result
	 * replaces list.
	 */
	public void json2Obj(String json) throws AndroidServerException {

		try {
			list = json2List(json);

		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	/**
	 * 将返回的数据装成Obj
	 * 
	 * @param json
	 * @throws AndroidServerException
	 */
	public VideoListResponseBean(String json) throws AndroidServerException {
		super(json);
		try {
			list = json2List(json);

		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	/**
	 * 获取列表
	 * 
	 * @return
	 */
	public List<DetailInfo> getList() {
		return list;
	}

	/**
	 * 获取列表数量
	 * 
	 * @return
	 */
	public int getListCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * 获取page size
	 * 
	 * @return
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * 设置总数
	 */
	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * 获取总数
	 * 
	 * @return
	 */
	public int getTotal() {
		return total;
	}

	/**
	 * 判断是否还有更多
	 * 
	 * @return
	 */
	public boolean isHasMore() {
		return hasMore;
	}

	/**
	 * 获取下次page num
	 * 
	 * @return
	 */
	public int getNextPageNum() {
		return nextPageNum;
	}

	/**
	 * 设置是否还有更多
	 */
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	/**
	 * 获取当前page Num
	 * 
	 * @return
	 */
	public int getPageNum() {
		return pageNum;
	}

	/**
	 * 设置当前page Num
	 * 
	 * @param pageNum
	 */
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	/**
	 * 将返回的数据装成Obj
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public List<DetailInfo> json2List(String json) throws JSONException {

		JSONObject jsonObject = new JSONObject(json);
		if (jsonObject == null) {
			return null;
		}
		String tempHasMore;
		if (jsonObject.has("hasmore")) {
			tempHasMore = jsonObject.getString("hasmore");
		} else {
			tempHasMore = "";
		}

		boolean hasmore = false;
		// Only the text "yes", in any letter case, counts as more pages; a missing key or any
		// other value leaves hasMore false.
		if (!TextUtils.isEmpty(tempHasMore) && "yes".equalsIgnoreCase(tempHasMore)) {
			hasmore = true;
		}
		if(hasmore){
			// For example, pageNum 2 with hasmore "YES" gives nextPageNum 3.
			nextPageNum = pageNum + 1;
		}
		setHasMore(hasmore);

		List<DetailInfo> list = new ArrayList<DetailInfo>();
        JSONArray mJsonArray = null;

		// A missing data key yields an empty list rather than an error; a data value that is not
		// an array makes getJSONArray throw.
		if(jsonObject.has("data")){
			mJsonArray = jsonObject.getJSONArray("data");
		}
		
		int mJsonArrayCount = mJsonArray == null ? 0 : mJsonArray.length();
		// Null elements and null results from jsonObject2Info are skipped, so the list can hold
		// fewer items than the data array.
		for (int i = 0; i < mJsonArrayCount; i++) {
			JSONObject jsonObj = mJsonArray.getJSONObject(i);
			if (jsonObj != null) {
				DetailInfo vinfo = jsonObject2Info(jsonObj);
				if (vinfo != null) {
					list.add(vinfo);
				}
			}
		}
		
		// Page 0 takes the first-page ads; every other page number takes the ordinary ads.
		if(pageNum==0){
			list = addADList(list, adListFirst);	
		}else{
			list = addADList(list, adListNotFirst);
		}

		return list;
	}

	/**
	 * 将广告数据添加到列表中
	 * 
	 * @param vList
	 * @param aList
	 * @return
	 */
	private List<DetailInfo> addADList(List<DetailInfo> vList,
			List<ADInfo> aList) {
		// With no ads the video list is returned as is; otherwise the list is changed in place and
		// the same object is returned.
		if (vList == null || aList == null) {
			return vList;
		}
		int listCount = vList == null ? 0 : vList.size();
		int adListCount = aList == null ? 0 : aList.size();
		for (int i = 0; i < adListCount; i++) {
			ADInfo adInfo = aList.get(i);
			if (adInfo != null) {
				int position = adInfo.getPosition();
				// Positions are checked against the video count taken before any insert, and each
				// insert shifts the items after it, so ad order matters. With 10 videos and ads at
				// 3 and then 10, the first ad lands at index 3. The second lands at index 10,
				// which now sits before the last video rather than after it.
				if(position<=listCount){
					if (AdManager.getRandom(adInfo.getPercent())) {/* 按广告配置的几率来投放广告 */
						// An inserted entry is a bare DetailInfo flagged with setHasAd(true) that
						// carries the ADInfo and no video fields.
						DetailInfo vInfo = new DetailInfo();
						vInfo.setHasAd(true);
						vInfo.setAdInfo(adInfo);
						vList.add(position, vInfo);
					}
				}
			}
		}
		return vList;
	}

	/**
	 * 将json对象变成DetailInfo对象
	 * 
	 * @param jsonObject
	 *            需要转换的jsonobject对象
	 * @return 转换成功后的DetailInfo对象
	 * @throws JSONException
	 *             json转换过程中产生的异常
	 * */
	public static DetailInfo jsonObject2Info(JSONObject jsonObject)
			throws JSONException {
		// Every key is optional: a missing string key becomes "" and a missing time key becomes 0,
		// while a present time key that is not numeric makes getLong throw JSONException.
		DetailInfo info = null;
		if (jsonObject == null) {
			return info;
		}
		String tempVId;
		String tempCId;
		String tempIconImg;
		long tempAddTime;
		String tempName;
		String tempTitle;
		String tempKeywords;
		String tempActor;
		String tempDirector;
		String tempContent;
		String tempPic;
		String tempArea;
		String tempYear;
		String tempContinu;
		String tempHits;
		String tempHitsDay;
		String tempHitsWeek;
		String tempHitsMonth;
		long tempHitsLastTime;
		String tempStarts;
		String tempStauts;
		String tempUp;
		String tempDown;
		String tempPaly;
		String tempUrls;
		String tempJumpUrls;
		String tempLatter;
		String tempGold;
		String tempGolder;

		if (jsonObject.has("list_id")) {
			tempVId = jsonObject.getString("list_id");
		} else {
			tempVId = "";
		}

		if (jsonObject.has("list_channel")) {
			tempCId = jsonObject.getString("list_channel");
		} else {
			tempCId = "";
		}

		if (jsonObject.has("list_litpic")) {
			tempIconImg = jsonObject.getString("list_litpic");
		} else {
			tempIconImg = "";
		}

		if (jsonObject.has("list_pubdate")) {
			tempAddTime = jsonObject.getLong("list_pubdate");
		} else {
			tempAddTime = 0;
		}

		if (jsonObject.has("list_title")) {
			tempName = jsonObject.getString("list_title");
		} else {
			tempName = "";
		}

		if (jsonObject.has("list_writer")) {
			jsonObject.getString("list_writer");
		}

		// list_description fills the title argument, and list_title fills the name argument.
		if (jsonObject.has("list_description")) {
			tempTitle = jsonObject.getString("list_description");
		} else {
			tempTitle = "";
		}

		if (jsonObject.has("vod_keywords")) {
			tempKeywords = jsonObject.getString("vod_keywords");
		} else {
			tempKeywords = "";
		}

		if (jsonObject.has("vod_actor")) {
			tempActor = jsonObject.getString("vod_actor");
		} else {
			tempActor = "";
		}

		if (jsonObject.has("vod_director")) {
			tempDirector = jsonObject.getString("vod_director");
		} else {
			tempDirector = "";
		}

		if (jsonObject.has("vod_content")) {
			tempContent = jsonObject.getString("vod_content");
		} else {
			tempContent = "";
		}

		if (jsonObject.has("vod_pic")) {
			tempPic = jsonObject.getString("vod_pic");
		} else {
			tempPic = "";
		}

		if (jsonObject.has("vod_area")) {
			tempArea = jsonObject.getString("vod_area");
		} else {
			tempArea = "";
		}

		if (jsonObject.has("vod_year")) {
			tempYear = jsonObject.getString("vod_year");
		} else {
			tempYear = "";
		}

		if (jsonObject.has("vod_continu")) {
			tempContinu = jsonObject.getString("vod_continu");
		} else {
			tempContinu = "";
		}

		if (jsonObject.has("vod_hits")) {
			tempHits = jsonObject.getString("vod_hits");
		} else {
			tempHits = "";
		}

		if (jsonObject.has("vod_hits_day")) {
			tempHitsDay = jsonObject.getString("vod_hits_day");
		} else {
			tempHitsDay = "";
		}

		if (jsonObject.has("vod_hits_week")) {
			tempHitsWeek = jsonObject.getString("vod_hits_week");
		} else {
			tempHitsWeek = "";
		}

		if (jsonObject.has("vod_hits_month")) {
			tempHitsMonth = jsonObject.getString("vod_hits_month");
		} else {
			tempHitsMonth = "";
		}

		if (jsonObject.has("vod_hits_lasttime")) {
			tempHitsLastTime = jsonObject.getLong("vod_hits_lasttime");
		} else {
			tempHitsLastTime = 0;
		}

		if (jsonObject.has("vod_stars")) {
			tempStarts = jsonObject.getString("vod_stars");
		} else {
			tempStarts = "";
		}

		if (jsonObject.has("vod_status")) {
			tempStauts = jsonObject.getString("vod_status");
		} else {
			tempStauts = "";
		}

		if (jsonObject.has("vod_up")) {
			tempUp = jsonObject.getString("vod_up");
		} else {
			tempUp = "";
		}

		if (jsonObject.has("vod_down")) {
			tempDown = jsonObject.getString("vod_down");
		} else {
			tempDown = "";
		}

		if (jsonObject.has("vod_play")) {
			tempPaly = jsonObject.getString("vod_play");
		} else {
			tempPaly = "";
		}
		if (jsonObject.has("vod_url")) {
			tempUrls = jsonObject.getString("vod_url");
		} else {
			tempUrls = "";
		}

		if (jsonObject.has("vod_jumpurl")) {
			tempJumpUrls = jsonObject.getString("vod_jumpurl");
		} else {
			tempJumpUrls = "";
		}

		if (jsonObject.has("vod_letter")) {
			tempLatter = jsonObject.getString("vod_letter");
		} else {
			tempLatter = "";
		}

		if (jsonObject.has("vod_gold")) {
			tempGold = jsonObject.getString("vod_gold");
		} else {
			tempGold = "";
		}

		if (jsonObject.has("vod_golder")) {
			tempGolder = jsonObject.getString("vod_golder");
		} else {
			tempGolder = "";
		}

		// The third constructor argument is always an empty string; the rest follow the order of
		// the locals above, with the icon image last.
		info = new DetailInfo(tempVId, tempCId, "", tempName,
				tempTitle, tempKeywords, tempActor, tempDirector, tempContent,
				tempPic, tempArea, tempYear, tempContinu, tempAddTime,
				tempHits, tempHitsDay, tempHitsWeek, tempHitsMonth,
				tempHitsLastTime, tempStarts, tempStauts, tempUp, tempDown,
				tempPaly, tempUrls, tempJumpUrls, tempLatter, tempGold,
				tempGolder, tempIconImg);
		return info;
	}

}
