/*
 * Holds one page of comments parsed from the server, plus paging state. Either the String
 * constructor parses at once, or the no-argument constructor is followed by json2Obj; both store
 * json2List's result in list. json2List also sets total from "total_number". isHasMore derives the
 * page count from total and ZhiMengConfigs.PAGE_SIZE_DEFAULT and compares it with pageNum, which
 * getNextPageNum advances. The two ad list fields are only read and written through their
 * accessors.
 */
package com.obnerel.android.sdk.izhimeng.beans;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.core.models.advertisement.busz.AdManager;
import com.obnerel.android.core.util.AndroidTimeUtils;
import com.obnerel.android.sdk.izhimeng.configs.ZhiMengConfigs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListResponseBean extends ResponseBean {
	public CommentListResponseBean() {
	}

	List<ADInfo> adListFirst;
	List<ADInfo> adListNotFirst;

	/**
	 * @return the adListFirst
	 */
	public List<ADInfo> getAdListFirst() {
		return adListFirst;
	}

	/**
	 * @param adListFirst
	 *            the adListFirst to set
	 */
	public void setAdListFirst(List<ADInfo> adListFirst) {
		this.adListFirst = adListFirst;
	}

	/**
	 * @return the adListNotFirst
	 */
	public List<ADInfo> getAdListNotFirst() {
		return adListNotFirst;
	}

	/**
	 * @param adListNotFirst
	 *            the adListNotFirst to set
	 */
	public void setAdListNotFirst(List<ADInfo> adListNotFirst) {
		this.adListNotFirst = adListNotFirst;
	}

	/**
	 * Unlike the String constructor, this does not pass response to ResponseBean. A JSONException
	 * leaves list unchanged and goes to change2ServerExcetion.
	 */
	public void json2Obj(String response) throws AndroidServerException {
		try {
			list = json2List(response);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}

	public CommentListResponseBean(String response)
			throws AndroidServerException {
		super(response);
		try {
			list = json2List(response);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}

	}

	List<Comment> list;

	/**
	 * @return the list
	 */
	public List<Comment> getList() {
		return list;
	}

	/**
	 * @return 列表的结果数目
	 */
	public int getListCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * 当前列表包含的最大条目数量
	 */
	int pageSize;

	public int getPageSize() {
		return pageSize;
	}

	/**
	 * 当前列表中包含的总列表数量
	 */
	int total;

	/**
	 * @param total
	 *            the total to set
	 */
	public void setTotal(int total) {
		this.total = total;

	}

	/**
	 * @return the total
	 */
	public int getTotal() {
		return total;
	}

	boolean hasMore = false;

	/**
	 * @return the hasMore
	 */
	public boolean isHasMore() {
		// The page count is rounded up. With a page size of 10, a total of 25 gives 25/10 = 2 with
		// remainder 5, so 3 pages. pageNum is treated as zero-based: pageNum 1 has more (2 < 3)
		// and pageNum 2 does not. A total of 0 gives 0 pages and never more.
		int toatalPage = total / ZhiMengConfigs.PAGE_SIZE_DEFAULT;
		toatalPage = total % ZhiMengConfigs.PAGE_SIZE_DEFAULT == 0 ? toatalPage : toatalPage + 1;
		// The result overwrites hasMore, so a value given to setHasMore lasts only until the next
		// isHasMore call.
		hasMore = pageNum + 1 < toatalPage;
		return hasMore;
	}

	public int getNextPageNum() {
		// This pre-increments, so the stored pageNum changes too and later isHasMore calls see the
		// new page.
		return ++pageNum;
	}

	/**
	 * @param hasMore
	 *            the hasMore to set
	 */
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	int pageNum;

	/**
	 * @return the pageNum
	 */
	public int getPageNum() {
		return pageNum;
	}

	/**
	 * @param pageNum
	 *            the pageNum to set
	 */
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public List<Comment> json2List(String json) throws JSONException {
		// total is set before the array is read, so it is updated even when "data" is missing or a
		// later element throws.
		JSONObject jsonObject = new JSONObject(json);
		List<Comment> list = null;
		if (jsonObject == null) {
			list = null;
		} else {
			list = new ArrayList<Comment>();
			setTotal(jsonObject.optInt("total_number", 0));

			JSONArray mJsonArray = jsonObject.has("data") ? jsonObject
					.getJSONArray("data") : null;
			int mJsonArrayCount = mJsonArray == null ? 0 : mJsonArray.length();

			for (int i = 0; i < mJsonArrayCount; i++) {
				// getJSONObject throws on a non-object element, which ends the parse with no list
				// returned.
				JSONObject jsonObj = mJsonArray.getJSONObject(i);
				if (jsonObj == null) {
					continue;
				}
				Comment comment = jsonObject2Info(jsonObj);
				if (comment != null) {
					list.add(comment);
				}
			}
		}

		return list;
	}

	/**
	 * 插入广告条目
	 * 
	 * @param vList
	 * @param aList
	 */
	private List<Comment> addADList(List<Comment> vList, List<ADInfo> aList) {
		if (!(vList == null || aList == null)) {
			int size = vList == null ? 0 : vList.size();
			int count = aList == null ? 0 : aList.size();
			for (int i = 0; i < count; i++) {
				ADInfo adInfo = aList.get(i);
				if (adInfo == null) {
					continue;
				}
				int position = adInfo.getPosition();
				if (position > size) {
					continue;
				}
				if (!AdManager.getRandom(adInfo.getPercent())) {
					continue;
				}

				Comment vInfo = new Comment();
				vList.add(position, vInfo);
			}
		}
		return vList;
	}

	/**
	 * 解析 Comment 子条目
	 * 
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	public static Comment jsonObject2Info(JSONObject jsonObject)
			throws JSONException {
		Comment comment = null;
		if (jsonObject == null) {
			comment = null;
		} else {
			// Missing text fields default to empty strings, and the two vote counts default to
			// "0".
			String tempId = jsonObject.has("feedback_id") ? jsonObject
					.getString("feedback_id") : "";
			String tempUId = jsonObject.has("feedback_mid") ? jsonObject
					.getString("feedback_mid") : "";
			String tempUName = jsonObject.has("feedback_username") ? jsonObject
					.getString("feedback_username") : "";
			String tempUp = jsonObject.has("feedback_good") ? jsonObject
					.getString("feedback_good") : "0";
			String tempDown = jsonObject.has("feedback_bad") ? jsonObject
					.getString("feedback_bad") : "0";
			String tempContent = jsonObject.has("feedback_msg") ? jsonObject
					.getString("feedback_msg") : "";
			// A missing time becomes 0 before getChatTime formats it. A non-numeric value makes
			// getLong throw.
			long tempPassedTime = jsonObject.has("feedback_dtime") ? jsonObject
					.getLong("feedback_dtime") : 0;
			String showTime = AndroidTimeUtils.getChatTime(tempPassedTime);

			comment = new Comment(tempId, tempUId, tempUName, tempUp, tempDown,
					tempContent, showTime);

		}
		return comment;
	}

}
