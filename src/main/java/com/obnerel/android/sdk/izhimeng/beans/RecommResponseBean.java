/*
 * Parses a recommendation response into two views of the same data as soon as the bean is
 * constructed. The "recomm" array is walked twice. jsonObject2OneList flattens every entry's
 * "data" items into dlist, and jsonObject2GroupList keeps them grouped, with each entry's type id
 * and name, in list. Both passes turn items into DetailInfo through jsonObject2Info, and a
 * JSONException is passed to AndroidExceptionUtils.change2ServerExcetion.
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

public class RecommResponseBean extends ResponseBean {
	
	/**
	 * Groups in "recomm" order; stays null for an empty response or when parsing throws.
	 */
	List<VideoGroupInfo> list;
	/**
	 * Flat list of every item across all groups, in group order and then item order.
	 */
	List<DetailInfo> dlist;
	
	public RecommResponseBean(String response) throws AndroidServerException {
		super(response);
		// Parsing runs inside the constructor, so each bean is filled from exactly one response.
		try {
			list = json2List(response);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}
	
	public List<VideoGroupInfo> getList() {
		return list;
	}
	
	public List<DetailInfo> getDlist() {
		return dlist;
	}

	public void setDlist(List<DetailInfo> dlist) {
		this.dlist = dlist;
	}

	/**
	 * Counts the flat dlist, not the groups. Example: two groups of 3 and 4 items give 7 here,
	 * while getList holds 2 entries.
	 */
	public int getListCount(){
		return dlist == null ? 0 : dlist.size();
	}
	
	/**
	 * Sets dlist as a side effect. A null or empty response leaves dlist null, so the count is 0.
	 * The return value is the "recomm" groups.
	 */
	private List<VideoGroupInfo> json2List(String json) throws JSONException{
		List<VideoGroupInfo> mList = null;
		if(TextUtils.isEmpty(json)){mList = null;}
		else{
			JSONObject mJsonObject = new JSONObject(json);
			// dlist is assigned before the group pass runs. So a JSONException in the group pass
			// still leaves dlist filled while list stays null.
			dlist = jsonObject2OneList(mJsonObject);
			mList = jsonObject2GroupList(mJsonObject);
		}
		return mList;
	}
	
	/**
	 * Parses the "recomm" array into one group per entry.
	 */
	public static List<VideoGroupInfo> jsonObject2GroupList(JSONObject mJsonObject) throws JSONException{
		List<VideoGroupInfo> mList = null;
		if(mJsonObject==null){mList = null;}
		else{
			mList = new ArrayList<VideoGroupInfo>();
			// A missing "recomm" key gives an empty list, not null. A "recomm" value that is not
			// an array makes getJSONArray throw.
			JSONArray mJsonArray = mJsonObject.has("recomm") ? mJsonObject.getJSONArray("recomm") : null;
			int mJsonArrayCount = mJsonArray == null ? 0 : mJsonArray.length();
			for(int i = 0;i<mJsonArrayCount;i++){
				JSONObject jsonObj = mJsonArray.getJSONObject(i);
				if(jsonObj!=null){
					// optString does not throw here, so a group with no type_id or typename gets
					// empty strings. A group without "data" is still added, with no items.
					String tempGId = jsonObj.optString("type_id", "");
					String tempGName = jsonObj.optString("typename", "");
					JSONArray tempGList = jsonObj.has("data") ? jsonObj.getJSONArray("data") : null;
					ArrayList<DetailInfo> vList = new ArrayList<DetailInfo>();
					int tempGroupCount = tempGList == null ? 0 : tempGList.length();
					for(int j = 0;j < tempGroupCount; j++){
						JSONObject tempGroupInfo = tempGList.getJSONObject(j);
						if(tempGroupInfo!=null){
							DetailInfo vinfo = jsonObject2Info(tempGroupInfo);
							if(vinfo!=null) vList.add(vinfo);
						}
					}
					VideoGroupInfo groupInfo = new VideoGroupInfo(tempGId, tempGName, vList);
					mList.add(groupInfo);
				}
			}
		}
		return mList;
	}
	
	public static List<DetailInfo> jsonObject2OneList(JSONObject mJsonObject) throws JSONException{
		List<DetailInfo> mList = null;
		if(mJsonObject==null){mList = null;}
		else{
			mList = new ArrayList<DetailInfo>();
			// Walks the same entries as jsonObject2GroupList but drops the group level, keeping
			// item order across groups.
			JSONArray mJsonArray = mJsonObject.has("recomm") ? mJsonObject.getJSONArray("recomm") : null;
			int mJsonArrayCount = mJsonArray == null ? 0 : mJsonArray.length();
			for(int i = 0;i<mJsonArrayCount;i++){
				JSONObject jsonObj = mJsonArray.getJSONObject(i);
				if(jsonObj!=null){
					JSONArray tempGList = jsonObj.has("data") ? jsonObj.getJSONArray("data") : null;
					int tempGroupCount = tempGList == null ? 0 : tempGList.length();
					for(int j = 0;j < tempGroupCount; j++){
						JSONObject tempGroupInfo = tempGList.getJSONObject(j);
						if(tempGroupInfo!=null){
							DetailInfo vinfo = jsonObject2Info(tempGroupInfo);
							if(vinfo!=null) mList.add(vinfo);
						}
					}
				}
			}
		}
		return mList;
	}
	
	/**
	 * Same field mapping as GalleryResponseBean.jsonObject2Info. Missing text keys become empty
	 * strings, missing list_pubdate or vod_hits_lasttime become 0, and a non-numeric value for
	 * either of those throws JSONException.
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
			// The third argument is always an empty string, and the list_litpic value goes last.
			return new DetailInfo(tempVId, tempCId, "", tempName, tempTitle, tempKeywords, tempActor, tempDirector, tempContent, tempPic, tempArea, tempYear, tempContinu, tempAddTime, tempHits, tempHitsDay, tempHitsWeek, tempHitsMonth, tempHitsLastTime, tempStarts, tempStauts, tempUp, tempDown, tempPaly, tempUrls, tempJumpUrls, tempLatter, tempGold, tempGolder , tempIconImg);
		}
	}
	
}
