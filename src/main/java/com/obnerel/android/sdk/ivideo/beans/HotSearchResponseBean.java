/*
 * Parses a JSON keyword list into strings inside the constructor, so the bean holds its result as
 * soon as it is built, and a JSONException is handed to
 * AndroidExceptionUtils.change2ServerExcetion. PreSearchResponseBean reuses this parse unchanged.
 */
package com.obnerel.android.sdk.ivideo.beans;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门搜索关键字返回结果 <br>
 * {"keylist":["kw1","kw2"]}; a missing "keylist" gives an empty list.
 */
public class HotSearchResponseBean extends ResponseBean {

	List<String> list;

	public HotSearchResponseBean(String response) throws AndroidServerException {
		super(response);
		try {
			list = json2List(response);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	public List<String> getList() {
		return list;
	}

	public int getListCount() {
		// Returns 0 when list is null as well as when it is empty.
		return list == null ? 0 : list.size();
	}

	private List<String> json2List(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		List<String> list = new ArrayList<String>();
		JSONArray mJsonArray = jsonObject.has("keylist") ? jsonObject.getJSONArray("keylist") : null;
		int mJsonArrayCount = mJsonArray == null ? 0 : mJsonArray.length();
		// Keywords keep the order of the JSON array.
		for (int i = 0; i < mJsonArrayCount; i++) {
			list.add(mJsonArray.getString(i));
		}
		return list;
	}

}
