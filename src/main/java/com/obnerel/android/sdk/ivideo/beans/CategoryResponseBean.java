/*
 * Parses a category response into a two-level tree of CategoryInfo objects. The constructor runs
 * json2List on the raw JSON text. json2List reads each entry of the "category" array through
 * jsonObject2Info, then parses that entry's "list_child" array the same way and attaches it as the
 * entry's child list. Only these two levels are read, and child entries get no child list of their
 * own.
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

public class CategoryResponseBean extends ResponseBean  {
	
	/**
	 * Stays null if json2List throws and change2ServerExcetion returns; getListCount then reports
	 * 0.
	 */
	List<CategoryInfo> list;
	
	public CategoryResponseBean(String json) throws AndroidServerException {
		super(json);
		 try {
			this.list = json2List(json);
        } catch (JSONException e) {
             AndroidExceptionUtils.change2ServerExcetion(e);
        }
	}
	
	public List<CategoryInfo> getList(){
		return list;
	}
	
	public int getListCount(){
		return (list == null ? 0 : list.size());
	}
	
	public static List<CategoryInfo> json2List(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
        if (jsonObject == null) {
        	return null;
        }
        List<CategoryInfo> list = new ArrayList<CategoryInfo>();
        JSONArray mJsonArray = null;
        // A missing "category" key leaves the array null, so the loop runs zero times and an empty
        // list comes back, not null.
        if (jsonObject.has("category")) {
        	mJsonArray = jsonObject.getJSONArray("category");
        }
        
        int mJsonArrayCount = mJsonArray == null ? 0 : mJsonArray.length();
        for (int i = 0; i < mJsonArrayCount; i++) {
        	JSONObject jsonObj = mJsonArray.getJSONObject(i);
	        if (jsonObj == null) {
	        	continue;
	        }
	        CategoryInfo cInfo = jsonObject2Info(jsonObj);
	        if(cInfo == null){
	        	continue;
	        }
	        list.add(cInfo);
	        
	        // optJSONArray gives null when "list_child" is absent or not an array, so the count is
	        // 0 and the parent still gets an empty, non-null child list.
	        JSONArray tempJsonArray = jsonObj.optJSONArray("list_child");
	        List<CategoryInfo> childList = new ArrayList<CategoryInfo>();
	        int childListCount = tempJsonArray == null ? 0 : tempJsonArray.length();
	        for (int j = 0; j < childListCount; j++) {
	        	JSONObject childJsonObject = tempJsonArray.getJSONObject(j);
	        	if(childJsonObject == null){
	        		continue;
	        	}
	        	CategoryInfo childInfo = jsonObject2Info(childJsonObject);
	        	if(childInfo != null){
	        		childList.add(childInfo);
	        	}
	        }
	        cInfo.setChildList(childList);
        }
        
		return list;
	}

	public static CategoryInfo jsonObject2Info(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
        	return null;
        }
		
		String tempId = jsonObject.optString("list_id", "");
    	String tempCnName = jsonObject.optString("list_name", "");
    	String tempEnName = jsonObject.optString("list_dir", "");
    	// A missing parent id defaults to "0", while the other fields default to an empty string.
    	// The constructor takes id, parent id, list_name, then list_dir, which is not the order
    	// they are read.
    	String tempPid = jsonObject.optString("list_pid", "0");
    	
    	CategoryInfo info = new CategoryInfo(tempId, tempPid, tempCnName, tempEnName);
        // Only an exact, case-sensitive list_dir of "special" marks the entry special.
        if("special".equals(tempEnName)){
        	info.setSpecial(true);
        }
		return info;
	}

}
