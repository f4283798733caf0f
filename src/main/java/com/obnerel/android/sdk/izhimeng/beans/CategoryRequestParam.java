/*
 * Describes a category-list request. Its only input is tempUrl, which getUrl hands, with the
 * inherited mContext, to ZhiMengConfigs.getActionCategory. getParams returns null, so no parameter
 * map is supplied.
 */
package com.obnerel.android.sdk.izhimeng.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.sdk.izhimeng.configs.ZhiMengConfigs;

import java.util.Map;

public class CategoryRequestParam extends RequestParam {
	public CategoryRequestParam(Context context) {
		super(context);
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	String tempUrl;

	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}

	public String getUrl() {
		return ZhiMengConfigs.getActionCategory(mContext, tempUrl);
	}

}
