/*
 * Parses a category response into a list of CategoryInfo, each holding its own list of child
 * categories. The constructor passes the raw text to ResponseBean. json2List then reads the
 * top-level "category" array, and jsonObject2Info turns each entry and each of its "list_child"
 * entries into a CategoryInfo. A JSONException goes to
 * AndroidExceptionUtils.change2ServerExcetion, and list stays null in that case.
 */
package com.obnerel.android.sdk.izhimeng.beans;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryResponseBean extends ResponseBean {

	public CategoryResponseBean(String response) throws AndroidServerException {
		super(response);
		try {
			list = json2List(response);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}

	}

	List<CategoryInfo> list;

	/**
	 * @return the list
	 */
	public List<CategoryInfo> getList() {
		return list;
	}

	/**
	 * @return 列表的结果数目
	 */
	public int getListCount() {
		return list == null ? 0 : list.size();
	}

	public static List<CategoryInfo> json2List(String json)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		List<CategoryInfo> list = null;
		if (jsonObject == null) {
			list = null;
		} else {
			list = new ArrayList<CategoryInfo>();
			JSONArray mJsonArray = jsonObject.has("category") ? jsonObject
					.getJSONArray("category") : null;
			// A missing "category" key gives a count of zero, so the method returns an empty list
			// rather than null.
			int mJsonArrayCount = mJsonArray == null ? 0 : mJsonArray.length();

			for (int i = 0; i < mJsonArrayCount; i++) {
				// getJSONObject throws JSONException if an element is not an object, and that
				// aborts the whole parse. Child entries below use optJSONObject instead, so a
				// non-object child becomes null and is skipped.
				JSONObject jsonObj = mJsonArray.getJSONObject(i);
				if (jsonObj == null) {
					continue;
				}
				CategoryInfo cInfo = jsonObject2Info(jsonObj);
				if (cInfo != null) {


					//将子列表存入info
					JSONArray tempJsonArray = jsonObj
							.optJSONArray("list_child");
					List<CategoryInfo> childList = new ArrayList<CategoryInfo>();
					int childListCount = tempJsonArray == null ? 0
							: tempJsonArray.length();
					for (int j = 0; j < childListCount; j++) {
						CategoryInfo childInfo = jsonObject2Info(tempJsonArray
								.optJSONObject(j));
						if (childInfo != null) {
							childList.add(childInfo);
						}
					}
					// Every parent gets a non-null child list, which is empty when "list_child" is
					// absent.
					cInfo.setChildList(childList);
					list.add(cInfo);
				}
			}

		}
		return list;
	}

	/**
	 * 解析 CategoryInfo 子条目
	 * 
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	public static CategoryInfo jsonObject2Info(JSONObject jsonObject)
			throws JSONException {
		CategoryInfo info = null;
		if (jsonObject == null) {
			info = null;
		} else {
			// Missing keys become empty strings, so a CategoryInfo is built for every non-null
			// object, even one with none of the three keys.
			String tempId = jsonObject.optString("type_id", "");
			String tempCnName = jsonObject.optString("type_name", "");
			String tempEnName = jsonObject.optString("list_dir", "");
			info = new CategoryInfo(tempId, tempCnName, tempEnName);
		}
		return info;
	}
}
