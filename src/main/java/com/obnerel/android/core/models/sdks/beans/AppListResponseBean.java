/*
 * Parses the app list response into a list of AppInfo. The constructor passes the text to the base
 * class, then changeJson2AppList checks the return code and builds one AppInfo per array element.
 * A JSONException from invalid text, a non-array applist or a non-object element is rethrown
 * wrapped in AndroidServerException.
 */
package com.obnerel.android.core.models.sdks.beans;

import android.text.TextUtils;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.core.models.appwall.beans.AppInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精品应用列表: {"returncode":"200","applist":[{"name","icon","url","desc"}]}.
 * An empty response, a returncode other than "200" or a missing applist gives a null list.
 */
public class AppListResponseBean extends ResponseBean {

	List<AppInfo> mAppList;

	public AppListResponseBean(String response) throws AndroidServerException {
		super(response);
		try {
			mAppList = changeJson2AppList(response);
		} catch (JSONException e) {
			e.printStackTrace();
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	public List<AppInfo> getAppList() {
		return mAppList;
	}

	private List<AppInfo> changeJson2AppList(String response) throws JSONException {
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		JSONObject mJsonObject = new JSONObject(response);
		String tempState = mJsonObject.optString("returncode", "500");
		if (!"200".equals(tempState) || !mJsonObject.has("applist")) {
			return null;
		}
		JSONArray array = mJsonObject.getJSONArray("applist");
		List<AppInfo> list = new ArrayList<AppInfo>();
		// An empty applist array gives an empty list, which ActivityAppList shows as its empty
		// message.
		for (int i = 0; i < array.length(); i++) {
			JSONObject appObject = array.getJSONObject(i);
			AppInfo info = new AppInfo();
			// Missing fields become empty strings, never null.
			info.setName(appObject.optString("name", ""));
			info.setIcon(appObject.optString("icon", ""));
			info.setUrl(appObject.optString("url", ""));
			info.setDesc(appObject.optString("desc", ""));
			list.add(info);
		}
		return list;
	}

}
