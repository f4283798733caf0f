/*
 * Parses the ad list response into four ad lists. The constructor hands the text to the base
 * class, then changeJson2AdList reads the return code and, on success, fills each list through
 * getAdList. Any JSONException, such as from invalid text or a key holding a non-array, is
 * rethrown wrapped in AndroidServerException.
 */
package com.obnerel.android.core.models.sdks.beans;

import android.text.TextUtils;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告列表: {"returncode":"200","gallery":[AD],"first":[AD],"notfirst":[AD],"content":[AD]}.
 * A missing key leaves its list null; an empty response or a returncode other than "200" leaves
 * every list null.
 */
public class AdListResponseBean extends ResponseBean {

	List<ADInfo> mAdListGallery;

	List<ADInfo> mAdListFirst;

	List<ADInfo> mAdListFirstNo;

	List<ADInfo> mAdListContent;

	public AdListResponseBean(String response) throws AndroidServerException {
		super(response);
		try {
			changeJson2AdList(response);
		} catch (JSONException e) {
			e.printStackTrace();
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	public List<ADInfo> getAdListGallery() {
		return mAdListGallery;
	}

	public List<ADInfo> getAdListFirst() {
		return mAdListFirst;
	}

	public List<ADInfo> getAdListFirstNo() {
		return mAdListFirstNo;
	}

	public List<ADInfo> getAdListContent() {
		return mAdListContent;
	}

	private void changeJson2AdList(String response) throws JSONException {
		if (TextUtils.isEmpty(response)) {
			return;
		}
		JSONObject mJsonObject = new JSONObject(response);
		// A missing code reads as "500", so a response without one counts as a failure. optString
		// also turns a numeric 200 into "200".
		String tempState = mJsonObject.optString("returncode", "500");
		if (!"200".equals(tempState)) {
			return;
		}
		mAdListGallery = getAdList(mJsonObject, "gallery");
		mAdListFirst = getAdList(mJsonObject, "first");
		mAdListFirstNo = getAdList(mJsonObject, "notfirst");
		mAdListContent = getAdList(mJsonObject, "content");
	}

	private List<ADInfo> getAdList(JSONObject jsonObject, String key)
			throws JSONException {
		if (!jsonObject.has(key)) {
			return null;
		}
		// Throws if the key holds anything other than an array; the constructor rewraps that
		// exception.
		JSONArray array = jsonObject.getJSONArray(key);
		List<ADInfo> list = new ArrayList<ADInfo>();
		// An empty array gives an empty list, unlike a missing key, which gives null.
		for (int i = 0; i < array.length(); i++) {
			JSONObject adObject = array.getJSONObject(i);
			ADInfo info = new ADInfo();
			// Missing fields default to 0 or an empty string; an element that is not an object
			// throws.
			info.setPosition(adObject.optInt("position", 0));
			info.setPercent(adObject.optInt("percent", 0));
			info.setTitle(adObject.optString("title", ""));
			info.setImg(adObject.optString("img", ""));
			info.setUrl(adObject.optString("url", ""));
			list.add(info);
		}
		return list;
	}

}
