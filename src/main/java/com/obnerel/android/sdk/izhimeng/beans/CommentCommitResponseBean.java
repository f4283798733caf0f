/*
 * Turns the reply to a comment post into a status. json2Obj sets status 1 when "returncode" reads
 * "200" and 2 otherwise, and copies "reason". The no-argument constructor lets json2Obj be called
 * later on a fresh instance.
 */
package com.obnerel.android.sdk.izhimeng.beans;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentCommitResponseBean extends ResponseBean {

	public CommentCommitResponseBean() {
	}

	public CommentCommitResponseBean(String response)
			throws AndroidServerException {
		super(response);
		try {
			json2Obj(response);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}

	}

	public void json2Obj(String json) throws JSONException {
		int state = 2;
		JSONObject jsonObject = new JSONObject(json);
		if (jsonObject == null) {
			setStatus(2);
		} else {
			String tempState = jsonObject.optString("returncode", "");
			String tempReason = jsonObject.optString("reason", "");
			// optString yields text for a numeric code too, so 200 and "200" both count as
			// success. A missing code gives "" and status 2.
			if ("200".equals(tempState)) {
				state = 1;
			}
			setStatus(state);
			setReason(tempReason);

		}
	}
}
