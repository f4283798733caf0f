package com.obnerel.android.sdk.izhimeng.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.sdk.izhimeng.configs.ZhiMengConfigs;

import java.util.List;
import java.util.Map;

/**
 * Request for one page of comments. The ad lists ride along with the request and are not part of
 * the URL.
 */
public class CommentListRequestParam extends RequestParam {
	public CommentListRequestParam(Context context) {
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
		// The page number defaults to 0 when it is not set. The id is appended unencoded.
		return ZhiMengConfigs.getActionCommentList(mContext, tempUrl)
				+ "feedback_aid=" + getId() + "&page=" + getPageNum();
	}

	private String id;

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	private int pageNum;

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

}
