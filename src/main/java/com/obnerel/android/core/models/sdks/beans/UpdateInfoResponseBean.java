/*
 * Parses a server JSON reply into an UpdateInfo while the bean is built. The constructor passes
 * the raw text to changeJson2UpdateInfo. That method returns null for an empty string or a
 * returncode other than "200". Otherwise it reads update, URL, switch and share fields, turns the
 * madlist array into a list of ad ids with string2List, and reads an optional pointrule object
 * holding a total score and two lists of per-id scores. A JSONException raised during parsing is
 * passed to AndroidExceptionUtils.change2ServerExcetion.
 */
package com.obnerel.android.core.models.sdks.beans;

import android.text.TextUtils;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.core.models.update.beans.UpdateInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfoResponseBean extends ResponseBean {

	private String mResponseJson;

	UpdateInfo mUpdateInfo;

	public UpdateInfoResponseBean(String response)
			throws AndroidServerException {
		super(response);
		this.mResponseJson = response;

		try {
			mUpdateInfo = changeJson2UpdateInfo(mResponseJson, false);
		} catch (JSONException e) {
			e.printStackTrace();
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	public UpdateInfo getUpdateInfo() {
		return mUpdateInfo;
	}


	private UpdateInfo changeJson2UpdateInfo(String mResponse, boolean isAdd)
			throws JSONException {

		if (TextUtils.isEmpty(mResponse)) {
			return null;
		}

		JSONObject mJsonObject = new JSONObject(mResponse);

		// A missing returncode defaults to "500", so it counts as a failure and getUpdateInfo
		// returns null.
		String tempState = mJsonObject.optString("returncode", "500");

		if (!"200".equals(tempState)) {

			return null;
		}

		String tempPlugurl = mJsonObject.optString("plugurl", ""),
				updateInfo = mJsonObject.optString("updateinfo", "N"),
				updateUrl = mJsonObject.optString("updateurl", ""),
				baiduList = mJsonObject.optString("madlist", ""),
				tempSplashUrl = mJsonObject.optString("splashurl", ""),
				tempHostType = mJsonObject.optString("langtype", "") ,
				tempAdShow = mJsonObject.optString("adlistswitch", "0") ,
				tempShareLink = mJsonObject.optString("sharedownurl", "") ;

		// The update flag is true only when updateinfo equals UpdateInfo.HAS_UPDATE. The ad switch
		// is true only for the exact string "1", so "0", a missing key or any other value gives
		// false.
		UpdateInfo info = new UpdateInfo(UpdateInfo.HAS_UPDATE.equals(updateInfo), updateUrl,
				tempPlugurl, tempHostType, "1".equals(tempAdShow),
				tempSplashUrl);

		info.setShareLink(tempShareLink);
		
		info.setBaiduList(string2List(baiduList));
		String tempCopyRight = mJsonObject.optString("ownerswitch", "0");
		// Same "1"-only rule; a missing ownerswitch defaults to "0".
		info.setHasCopyRight("1".equals(tempCopyRight));
		/****************************根据服务器返回值， 设置积分规则****************************************/
		String temp = null;
		
		if (mJsonObject.has("pointrule")) {
			// getString gives the text of pointrule whether it was sent as a nested object or as a
			// JSON string, and that text is parsed again below.
			temp = mJsonObject.getString("pointrule");
		}
		JSONObject tempRull = null;
		try {
			
			// If pointrule is absent or is not a valid object, parsing fails, the catch leaves
			// tempRull null and the whole score section is skipped.
			tempRull = new JSONObject(temp);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (tempRull != null) {
			
			int all = 0;
			
			// A missing "all" key gives a total of 0, which is still set on info.
			if(tempRull.has("all")) {
				
				all = tempRull.getInt("all");
				
			}
			
			info.setsAll(all);
			
			if(tempRull.has("cate")) {
				
				List<Score> cList = new ArrayList<Score>();
				
				Score s = null;
				
				JSONArray  cJsonArray = tempRull.getJSONArray("cate");
				
				int count = cJsonArray == null ? 0 : cJsonArray.length();
				
				for (int i= 0; i < count ; i++) {
					
					JSONObject jsonObject = cJsonArray.getJSONObject(i);
					
					if (jsonObject != null) {
						
						String id = "";
						int score = 0;
						
						// Each entry defaults to id "" and score 0 when "id" or "s" is missing. An
						// "s" that cannot be read as an int throws JSONException, which ends the
						// whole parse and reaches the constructor's catch.
						if (jsonObject.has("id")) {
							id = jsonObject.getString("id");
						}
						
						if (jsonObject.has("s")) {
							score = jsonObject.getInt("s");
						}
						
						s = new Score(id, score);
						
						cList.add(s);
					}
					
				}
				
				
				info.setcSList(cList);
				
			}
			
			// Same per-entry rules as cate, stored as the second score list.
			if (tempRull.has("info")) {
				
				List<Score> vList = new ArrayList<Score>();
				
				Score s = null;
				
				JSONArray vJsonArray = tempRull.getJSONArray("info");
				
				int count = vJsonArray == null ? 0 : vJsonArray.length();
				
				for (int i= 0; i < count ; i++) {
					
					JSONObject jsonObject = vJsonArray.getJSONObject(i);
					
					if (jsonObject != null) {
						
						String id = "";
						int score = 0;
						
						if (jsonObject.has("id")) {
							id = jsonObject.getString("id");
						}
						
						if (jsonObject.has("s")) {
							score = jsonObject.getInt("s");
						}
						
						s = new Score(id, score);
						
						vList.add(s);
					}
					
				}
				
				info.setvSList(vList);
			}
			
		}
		
		return info;
	}
	

	private List<String> string2List(String json) {

		List<String> list = null;
		// Returns null for an empty or unparsable string, but an empty list when the array holds
		// no usable entries.
		if (!TextUtils.isEmpty(json)) {
			JSONArray array = null;
			try {
				array = new JSONArray(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return list;
			}
			list = new ArrayList<String>();

			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = null;
				try {
					jsonObject = array.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
					// Elements that are not objects are skipped rather than failing the whole
					// list, and entries with an empty or missing adid are dropped below.
					continue;
				}
				String id = jsonObject.optString("adid", "");
				if (!TextUtils.isEmpty(id)) {
					list.add(id);
				}
			}
		}
		return list;

	}
}
