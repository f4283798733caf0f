/*
 * Turns a gallery response into a list of DetailInfo entries with advertisement placeholders mixed
 * in. json2Obj parses the JSON and reads each object of the "group" array under "flash" through
 * jsonObject2Info. It then hands the list to addADList, which inserts ad entries from adlist by
 * position and by chance. adlist is read during json2Obj, so setAdlist must be called first for
 * any ads to appear; with adlist null the list holds only parsed items.
 */
package com.obnerel.android.sdk.izhimeng.beans;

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

public class GalleryResponseBean extends ResponseBean {
	
	/**
	 * Parsed items plus any inserted ad entries; it stays null when the response has no "flash"
	 * object.
	 */
	List<DetailInfo> list;
	/**
	 * Ads to merge on the next json2Obj call; changing this afterwards does not touch an already
	 * built list.
	 */
	List<ADInfo> adlist;

	public List<ADInfo> getAdlist() {
		return adlist;
	}

	public void setAdlist(List<ADInfo> adlist) {
		this.adlist = adlist;
	}

	public List<DetailInfo> getList() {
		return list;
	}
	
	public int getListCount(){
		return list == null ? 0 : list.size();
	}
	
	@Override
	public void json2Obj(String response) throws AndroidServerException {
		try {
			list = json2List(response);
		} catch (JSONException e) {
			// On a JSONException, list is not assigned in this call, so it keeps whatever value it
			// held before.
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}
	
	private List<DetailInfo> json2List(String json) throws JSONException{
		List<DetailInfo> mList = null;
		JSONObject mJsonObject = new JSONObject(json);
		if(mJsonObject==null){mList = null;}
		else{
			// A missing "flash" key gives null rather than an empty list. A "flash" object without
			// "group" gives an empty list, which can still receive ads at position 0.
			JSONObject flashJsonObject = mJsonObject.has("flash") ? mJsonObject.getJSONObject("flash") : null;
			if(flashJsonObject==null){mList = null;}
			else{
				mList = new ArrayList<DetailInfo>();
				JSONArray mJsonArray = flashJsonObject.has("group") ? flashJsonObject.getJSONArray("group") : null;
				int mJsonArrayCount = mJsonArray == null ? 0 : mJsonArray.length();
				for(int i = 0;i<mJsonArrayCount;i++){
					JSONObject jsonObj = mJsonArray.getJSONObject(i);
					if(jsonObj!=null){
						DetailInfo vinfo = jsonObject2Info(jsonObj);
						if(vinfo!=null) mList.add(vinfo);
					}
				}
				// Ads go in only after every item is parsed, so ad positions index the finished
				// item list.
				mList = addADList(mList, adlist);
			}
		}
		return mList;
	}
	
	private List<DetailInfo> addADList(List<DetailInfo> vList, List<ADInfo> aList){
		if(vList!=null && aList!=null){
			// size is read once, before any insertion, so each ad's position is checked against
			// the item count alone, not the growing list. Example: with 3 items and ads at
			// positions 3 and 4, the ad at 3 may be appended, but the ad at 4 is skipped even
			// though the list then holds 4 entries.
			int size = vList == null ? 0 : vList.size();
			int count = aList == null ? 0 : aList.size();
			// Ads are inserted in adlist order, and each insertion shifts later entries by one.
			// Example: items A,B,C with ad X at 1 and then Y at 1 become A,X,B,C and then
			// A,Y,X,B,C.
			for( int i = 0 ; i < count ; i++){
				ADInfo adInfo = aList.get(i);
				if(adInfo!=null){
					int position = adInfo.getPosition();
					if(position<=size && AdManager.getRandom(adInfo.getPercent())){//在有广告位置的情况下,应该按照概率显示广告
						// The placeholder gets only the hasAd flag and the ad itself; no other
						// field is filled here.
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
	 * Every key is optional: a missing text key becomes an empty string, and a missing
	 * list_pubdate or vod_hits_lasttime becomes 0. A present value that getLong cannot read as a
	 * number throws JSONException.
	 */
	public static DetailInfo jsonObject2Info(JSONObject jsonObject) throws JSONException {
		if(jsonObject==null){
			return null;
		}else{
			String tempVId = jsonObject.has("list_id") ? jsonObject.getString("list_id") : "";
			String tempCId = jsonObject.has("list_channel") ? jsonObject.getString("list_channel") : "";
			String tempIconImg = jsonObject.has("list_litpic") ? jsonObject.getString("list_litpic") : "";
			long tempAddTime = jsonObject.has("list_pubdate") ? jsonObject.getLong("list_pubdate") : 0;
			String tempName = jsonObject.has("list_title") ? jsonObject.getString("list_title") : "";
			String tempWriter = jsonObject.has("list_writer") ? jsonObject.getString("list_writer") : "";
			String tempTitle = jsonObject.has("list_description") ? jsonObject.getString("list_description") : "";
			String tempKeywords = jsonObject.has("vod_keywords") ? jsonObject.getString("vod_keywords") : "";
			String tempActor = jsonObject.has("vod_actor") ? jsonObject.getString("vod_actor") : "";
			String tempDirector = jsonObject.has("vod_director") ? jsonObject.getString("vod_director") : "";
			String tempContent = jsonObject.has("vod_content") ? jsonObject.getString("vod_content") : "";
			String tempPic = jsonObject.has("vod_pic") ? jsonObject.getString("vod_pic") : "";
			String tempArea = jsonObject.has("vod_area") ? jsonObject.getString("vod_area") : "";
			String tempYear = jsonObject.has("vod_year") ? jsonObject.getString("vod_year") : "";
			String tempContinu = jsonObject.has("vod_continu") ? jsonObject.getString("vod_continu") : "";
			String tempHits = jsonObject.has("vod_hits") ? jsonObject.getString("vod_hits") : "";
			String tempHitsDay = jsonObject.has("vod_hits_day") ? jsonObject.getString("vod_hits_day") : "";
			String tempHitsWeek = jsonObject.has("vod_hits_week") ? jsonObject.getString("vod_hits_week") : "";
			String tempHitsMonth = jsonObject.has("vod_hits_month") ? jsonObject.getString("vod_hits_month") : "";
			long tempHitsLastTime = jsonObject.has("vod_hits_lasttime") ? jsonObject.getLong("vod_hits_lasttime") : 0;
			String tempStarts = jsonObject.has("vod_stars") ? jsonObject.getString("vod_stars") : "";
			String tempStauts = jsonObject.has("vod_status") ? jsonObject.getString("vod_status") : "";
			String tempUp = jsonObject.has("vod_up") ? jsonObject.getString("vod_up") : "";
			String tempDown = jsonObject.has("vod_down") ? jsonObject.getString("vod_down") : "";
			String tempPaly = jsonObject.has("vod_play") ? jsonObject.getString("vod_play") : "";
			String tempUrls = jsonObject.has("vod_url") ? jsonObject.getString("vod_url") : "";
			String tempJumpUrls = jsonObject.has("vod_jumpurl") ? jsonObject.getString("vod_jumpurl") : "";
			String tempLatter = jsonObject.has("vod_letter") ? jsonObject.getString("vod_letter") : "";
			String tempGold = jsonObject.has("vod_gold") ? jsonObject.getString("vod_gold") : "";
			String tempGolder = jsonObject.has("vod_golder") ? jsonObject.getString("vod_golder") : "";
			// Values are passed in the constructor's positional order, with an empty string third
			// and the list_litpic value last.
			return new DetailInfo(tempVId, tempCId, "", tempName, tempTitle, tempKeywords, tempActor, tempDirector, tempContent, tempPic, tempArea, tempYear, tempContinu, tempAddTime, tempHits, tempHitsDay, tempHitsWeek, tempHitsMonth, tempHitsLastTime, tempStarts, tempStauts, tempUp, tempDown, tempPaly, tempUrls, tempJumpUrls, tempLatter, tempGold, tempGolder , tempIconImg);
		}
	}
}
