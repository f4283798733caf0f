/*
 * Builds the request address for an app list: getURLAppList appends a fixed list type and the
 * package name read through AndroidUtils, using the inherited mContext, to a base URL.
 */
package com.obnerel.android.core.models.sdks.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.util.AndroidUtils;

import java.util.HashMap;
import java.util.Map;

public class AppListRequestParams extends RequestParam {
	
	private final String URL_GET_APPLIST = "http://apps.example:9090/GameServer/getapplist!apppushlist.action?";
	
	public static final String LIST_TYPE = "all";

	public AppListRequestParams(Context context) {
		super(context);
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("","");
		return map;
	}
	
	public String getURLAppList() {
		// Values are joined as given, with no URL encoding.
		return URL_GET_APPLIST + "listtype=" + LIST_TYPE + "&packagename=" + AndroidUtils.getPackageNameFromSys(mContext);
	}

}
