/*
 * Base class for server responses. It holds a settable status code and reason string. Subclasses
 * pass the raw text to the String constructor and do their own parsing after it returns.
 */
package com.obnerel.android.core.async;

import org.json.JSONException;

import com.obnerel.android.core.exceptions.AndroidServerException;

/**
 * 返回结果基类，状态 1 表示成功，2 表示失败
 */
public class ResponseBean {

	private int mStatus;

	private String mReason;

	public ResponseBean() {
	}

	public ResponseBean(String response) throws AndroidServerException {
	}

	public void json2Obj(String json) throws AndroidServerException, JSONException {
	}

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		this.mStatus = status;
	}

	public String getReason() {
		return mReason;
	}

	public void setReason(String reason) {
		this.mReason = reason;
	}

}
