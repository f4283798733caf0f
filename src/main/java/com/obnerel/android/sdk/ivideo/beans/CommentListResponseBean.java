package com.obnerel.android.sdk.ivideo.beans;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.core.util.AndroidTimeUtils;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表返回结果 <br>
 * {"total_number":N,"data":[{feedback_id, feedback_mid, feedback_username, feedback_good,
 * feedback_bad, feedback_msg, feedback_dtime (unix seconds)}]}. The ad lists are accepted and
 * dropped: as in the izhimeng twin, no ad rows are inserted, since a Comment cannot carry an ad.
 */
public class CommentListResponseBean extends ResponseBean {

	List<Comment> list;
	int total;
	int pageNum;

	public CommentListResponseBean() {
	}

	public void setAdListFirst(List<ADInfo> adListFirst) {
	}

	public void setAdListNotFirst(List<ADInfo> adListNotFirst) {
	}

	@Override
	public void json2Obj(String response) throws AndroidServerException {
		try {
			list = json2List(response);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	public List<Comment> getList() {
		return list;
	}

	/**
	 * Pages are 0-based with 20 items each: with total 45, pages 0 and 1 have more, page 2 not.
	 */
	public boolean isHasMore() {
		return (pageNum + 1) * VideoConfigs.PAGE_SIZE_DEFAULT < total;
	}

	/**
	 * Increments pageNum as a side effect, like the other list beans.
	 */
	public int getNextPageNum() {
		return ++pageNum;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	private List<Comment> json2List(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		List<Comment> list = new ArrayList<Comment>();
		total = jsonObject.optInt("total_number", 0);
		JSONArray mJsonArray = jsonObject.has("data") ? jsonObject.getJSONArray("data") : null;
		int mJsonArrayCount = mJsonArray == null ? 0 : mJsonArray.length();
		for (int i = 0; i < mJsonArrayCount; i++) {
			list.add(jsonObject2Info(mJsonArray.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * Missing text fields become "", missing vote counts "0". A non-numeric feedback_dtime throws.
	 */
	private static Comment jsonObject2Info(JSONObject jsonObject) throws JSONException {
		String tempId = jsonObject.optString("feedback_id", "");
		String tempUId = jsonObject.optString("feedback_mid", "");
		String tempUName = jsonObject.optString("feedback_username", "");
		String tempUp = jsonObject.optString("feedback_good", "0");
		String tempDown = jsonObject.optString("feedback_bad", "0");
		String tempContent = jsonObject.optString("feedback_msg", "");
		long tempPassedTime = jsonObject.has("feedback_dtime") ? jsonObject.getLong("feedback_dtime") : 0;
		return new Comment(tempId, tempUId, tempUName, tempUp, tempDown, tempContent,
				AndroidTimeUtils.getChatTime(tempPassedTime));
	}

}
