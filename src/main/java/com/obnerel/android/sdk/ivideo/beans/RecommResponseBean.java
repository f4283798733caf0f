/*
 * Turns a recommendation response into groups of videos. The constructor gives the raw text to the
 * base bean, then parses it through json2List, which builds a JSONObject and passes it to
 * jsonObject2GroupList. That method walks the "recomm" array, reads each group's id, name and
 * classpath, and converts every entry of its "group" array into a VideoInfo with jsonObject2Info.
 * Missing keys become empty strings or zero rather than errors, but a present value of the wrong
 * type raises JSONException, which the constructor hands to change2ServerExcetion.
 */
package com.obnerel.android.sdk.ivideo.beans;

import android.text.TextUtils;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐视频分组查询返回结果 <br>
 */
public class RecommResponseBean extends ResponseBean {
	/**
	 * Parsed groups: null when the response text is empty, otherwise a list that may be empty.
	 */
	List<VideoGroupInfo> list;

	/**
	 * Parsing starts only after super(response) has returned.
	 */
	public RecommResponseBean(String response) throws AndroidServerException {
		super(response);
		try {
			list = json2List(response);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	public List<VideoGroupInfo> getList() {
		return list;
	}

	/**
	 * Counts a null list as zero, so callers need not check for null.
	 */
	public int getListCount() {
		return list == null ? 0 : list.size();
	}

	private List<VideoGroupInfo> json2List(String json) throws JSONException {
		// Null or empty text gives a null list instead of a JSONException.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		System.out.print("==>" + json);
		JSONObject mJsonObject = new JSONObject(json);
		return jsonObject2GroupList(mJsonObject);
	}

	/**
	 * Example: {"recomm":[{"groupid":"7","group":[{...},{...}]}]} gives one VideoGroupInfo with id
	 * "7", empty name and classpath, and two VideoInfo entries. Without a "recomm" key the result
	 * is an empty list, not null.
	 */
	public static List<VideoGroupInfo> jsonObject2GroupList(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		List<VideoGroupInfo> list = new ArrayList<VideoGroupInfo>();
		// getJSONArray throws JSONException when "recomm" exists but is not an array, which fails
		// the whole parse.
		JSONArray mJsonArray = jsonObject.has("recomm") ? jsonObject.getJSONArray("recomm") : null;
		int mJsonArrayCount = mJsonArray == null ? 0 : mJsonArray.length();
		for (int i = 0; i < mJsonArrayCount; i++) {
			JSONObject jsonObj = mJsonArray.getJSONObject(i);
			if (jsonObj != null) {
				String tempGId, tempGName, tempCId;
				tempGId = jsonObj.optString("groupid", "");
				tempGName = jsonObj.optString("groupname", "");
				tempCId = jsonObj.optString("classpath", "");
				// A group without a "group" array still produces a VideoGroupInfo, with an empty
				// video list.
				JSONArray tempGList = jsonObj.has("group") ? jsonObj.getJSONArray("group") : null;
				List<VideoInfo> vList = new ArrayList<VideoInfo>();
				int tempGroupCount = tempGList == null ? 0 : tempGList.length();
				for (int j = 0; j < tempGroupCount; j++) {
					JSONObject tempGroupInfo = tempGList.getJSONObject(j);
					if (tempGroupInfo != null) {
						VideoInfo vinfo = jsonObject2Info(tempGroupInfo);
						if (vinfo != null) {
							vList.add(vinfo);
						}
					}
				}
				// The arguments go in the order id, classpath, name, which differs from the order
				// the values are read above.
				VideoGroupInfo groupInfo = new VideoGroupInfo(tempGId, tempCId, tempGName, vList);
				list.add(groupInfo);
			}
		}
		return list;
	}

	/**
	 * Every field is optional: an absent key gives "" for text fields and 0 for the two time
	 * fields.
	 */
	public static VideoInfo jsonObject2Info(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		String tempVId, tempCId, tempName, tempTitle, tempKeywords, tempActor, tempDirector, tempContent, tempPic, tempArea, tempYear, tempContinu, tempHits, tempHitsDay, tempHitsWeek, tempHitsMonth, tempStarts, tempStauts, tempUp, tempDown, tempPaly, tempUrls, tempJumpUrls, tempLatter, tempGold, tempGolder,tempImgSrc;
		long tempAddTime, tempHitsLastTime;
		tempVId = jsonObject.has("vod_id") ? jsonObject.getString("vod_id") : "";
		tempCId = jsonObject.has("vod_cid") ? jsonObject.getString("vod_cid") : "";
		tempName = jsonObject.has("vod_name") ? jsonObject.getString("vod_name") : "";
		tempTitle = jsonObject.has("vod_title") ? jsonObject.getString("vod_title") : "";
		tempKeywords = jsonObject.has("vod_keywords") ? jsonObject.getString("vod_keywords") : "";
		tempActor = jsonObject.has("vod_actor") ? jsonObject.getString("vod_actor") : "";
		tempDirector = jsonObject.has("vod_director") ? jsonObject.getString("vod_director") : "";
		tempContent = jsonObject.has("vod_content") ? jsonObject.getString("vod_content") : "";
		tempPic = jsonObject.has("vod_pic") ? jsonObject.getString("vod_pic") : "";
		tempArea = jsonObject.has("vod_area") ? jsonObject.getString("vod_area") : "";
		tempYear = jsonObject.has("vod_year") ? jsonObject.getString("vod_year") : "";
		tempContinu = jsonObject.has("vod_continu") ? jsonObject.getString("vod_continu") : "";
		// getLong accepts numbers and numeric strings. Any other value throws JSONException and
		// aborts the parse of the surrounding response.
		tempAddTime = jsonObject.has("vod_addtime") ? jsonObject.getLong("vod_addtime") : 0;
		tempHits = jsonObject.has("vod_hits") ? jsonObject.getString("vod_hits") : "";
		tempHitsDay = jsonObject.has("vod_hits_day") ? jsonObject.getString("vod_hits_day") : "";
		tempHitsWeek = jsonObject.has("vod_hits_week") ? jsonObject.getString("vod_hits_week") : "";
		tempHitsMonth = jsonObject.has("vod_hits_month") ? jsonObject.getString("vod_hits_month") : "";
		tempHitsLastTime = jsonObject.has("vod_hits_lasttime") ? jsonObject.getLong("vod_hits_lasttime") : 0;
		tempStarts = jsonObject.has("vod_stars") ? jsonObject.getString("vod_stars") : "";
		tempStauts = jsonObject.has("vod_status") ? jsonObject.getString("vod_status") : "";
		tempUp = jsonObject.has("vod_up") ? jsonObject.getString("vod_up") : "";
		tempDown = jsonObject.has("vod_down") ? jsonObject.getString("vod_down") : "";
		tempPaly = jsonObject.has("vod_play") ? jsonObject.getString("vod_play") : "";
		tempUrls = jsonObject.has("vod_url") ? jsonObject.getString("vod_url") : "";
		tempJumpUrls = jsonObject.has("vod_jumpurl") ? jsonObject.getString("vod_jumpurl") : "";
		tempLatter = jsonObject.has("vod_letter") ? jsonObject.getString("vod_letter") : "";
		tempGold = jsonObject.has("vod_gold") ? jsonObject.getString("vod_gold") : "";
		tempGolder = jsonObject.has("vod_golder") ? jsonObject.getString("vod_golder") : "";
		tempImgSrc = jsonObject.has("imgsrc")? jsonObject.getString("imgsrc"):"";
		// The third constructor argument is always an empty string and is not read from the JSON.
		return new VideoInfo(tempVId, tempCId, "", tempName, tempTitle, tempKeywords, tempActor, tempDirector, tempContent, tempPic, tempArea, tempYear, tempContinu, tempAddTime, tempHits, tempHitsDay, tempHitsWeek, tempHitsMonth, tempHitsLastTime, tempStarts, tempStauts, tempUp, tempDown, tempPaly, tempUrls, tempJumpUrls, tempLatter, tempGold, tempGolder,tempImgSrc);
	}

}
