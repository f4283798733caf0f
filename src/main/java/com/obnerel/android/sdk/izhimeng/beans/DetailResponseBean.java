/*
 * Parses a detail response into a single DetailInfo. The constructor passes the text to
 * ResponseBean and then to json2Info. A JSONException goes to
 * AndroidExceptionUtils.change2ServerExcetion and leaves detailInfo null.
 */
package com.obnerel.android.sdk.izhimeng.beans;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailResponseBean extends ResponseBean {

	public DetailResponseBean(String response) throws AndroidServerException {
		super(response);
		try {
			detailInfo = json2Info(response);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	DetailInfo detailInfo;

	public DetailInfo getDetailInfo() {
		return detailInfo;
	}

	/**
	 * 解析DetailInfo
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	private DetailInfo json2Info(String json) throws JSONException {
		// Yields null when the top level has no "data" key. Otherwise most fields come from the
		// "data" object, while "local" and "feedbackcount" come from the top level and are passed
		// as tempUrls and tempHits.
		DetailInfo info = null;
		JSONObject jsonObject = new JSONObject(json);
		if (jsonObject == null) {
			info = null;
		} else if (!jsonObject.has("data")) {
			info = null;
		} else {
			String tempUrls = jsonObject.has("local") ? jsonObject
					.getString("local") : "";
			String tempHits = jsonObject.has("feedbackcount") ? jsonObject
					.getString("feedbackcount") : "0";
			// The two top-level values must be read before this line, because from here jsonObject
			// refers to the nested object. getJSONObject throws if "data" is not an object.
			jsonObject = jsonObject.getJSONObject("data");
			// Absent text fields default to empty strings. The one exception is feedbackcount,
			// which defaults to "0".
			String tempVId = jsonObject.has("list_id") ? jsonObject
					.getString("list_id") : "";
			String tempCId = jsonObject.has("list_channel") ? jsonObject
					.getString("list_channel") : "";
			String tempIconImg = jsonObject.has("list_litpic") ? jsonObject
					.getString("list_litpic") : "";
			// getLong throws JSONException for a value that is not a number or a numeric string,
			// which fails the whole detail. Absent times default to 0.
			long tempAddTime = jsonObject.has("list_pubdate") ? jsonObject
					.getLong("list_pubdate") : 0;
			String tempName = jsonObject.has("list_title") ? jsonObject
					.getString("list_title") : "";// list_title
			String tempDirector = jsonObject.has("list_writer") ? jsonObject
					.getString("list_writer") : "";
			String tempTitle = jsonObject.has("list_description") ? jsonObject
					.getString("list_description") : "";
			String tempKeywords = jsonObject.has("vod_keywords") ? jsonObject
					.getString("vod_keywords") : "";
			String tempActor = jsonObject.has("vod_actor") ? jsonObject
					.getString("vod_actor") : "";
			String tempContent = jsonObject.has("vod_body") ? jsonObject
					.getString("vod_body") : "";
			String tempPic = jsonObject.has("vod_pic") ? jsonObject
					.getString("vod_pic") : "";
			String tempArea = jsonObject.has("vod_area") ? jsonObject
					.getString("vod_area") : "";
			String tempYear = jsonObject.has("vod_year") ? jsonObject
					.getString("vod_year") : "";
			String tempContinu = jsonObject.has("vod_continu") ? jsonObject
					.getString("vod_continu") : "";
			String tempHitsDay = jsonObject.has("vod_hits_day") ? jsonObject
					.getString("vod_hits_day") : "";
			String tempHitsWeek = jsonObject.has("vod_hits_week") ? jsonObject
					.getString("vod_hits_week") : "";
			String tempHitsMonth = jsonObject.has("vod_hits_month") ? jsonObject
					.getString("vod_hits_month") : "";
			long tempHitsLastTime = jsonObject.has("vod_hits_lasttime") ? jsonObject
					.getLong("vod_hits_lasttime") : 0;
			String tempStarts = jsonObject.has("vod_stars") ? jsonObject
					.getString("vod_stars") : "";
			String tempStauts = jsonObject.has("vod_status") ? jsonObject
					.getString("vod_status") : "";
			String tempUp = jsonObject.has("vod_up") ? jsonObject
					.getString("vod_up") : "";
			String tempDown = jsonObject.has("vod_down") ? jsonObject
					.getString("vod_down") : "";
			String tempPaly = jsonObject.has("vod_play") ? jsonObject
					.getString("vod_play") : "";
			String tempJumpUrls = jsonObject.has("vod_jumpurl") ? jsonObject
					.getString("vod_jumpurl") : "";
			String tempLatter = jsonObject.has("vod_letter") ? jsonObject
					.getString("vod_letter") : "";
			String tempGold = jsonObject.has("vod_gold") ? jsonObject
					.getString("vod_gold") : "";
			String tempGolder = jsonObject.has("vod_golder") ? jsonObject
					.getString("vod_golder") : "";

			// The arguments are positional, so this order must match the DetailInfo constructor.
			// tempName fills two consecutive positions.
			info = new DetailInfo(tempVId, tempCId, tempName, tempName,
					tempTitle, tempKeywords, tempActor, tempDirector,
					tempContent, tempPic, tempArea, tempYear, tempContinu,
					tempAddTime, tempHits, tempHitsDay, tempHitsWeek,
					tempHitsMonth, tempHitsLastTime, tempStarts, tempStauts,
					tempUp, tempDown, tempPaly, tempUrls, tempJumpUrls,
					tempLatter, tempGold, tempGolder, tempIconImg);
		}
		return info;
	}

}
