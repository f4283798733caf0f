package com.obnerel.android.sdk.ivideo.beans;

import com.obnerel.android.core.exceptions.AndroidServerException;

/**
 * 发表评论返回结果 <br>
 * The "addfeedback" reply has the izhimeng layout ({"returncode":"200","reason":".."}), so its
 * parser is reused as is: status 1 when returncode is "200", otherwise 2.
 */
public class CommentCommitResponseBean extends com.obnerel.android.sdk.izhimeng.beans.CommentCommitResponseBean {

	public CommentCommitResponseBean(String response) throws AndroidServerException {
		super(response);
	}

}
