package com.obnerel.android.sdk.ivideo.beans;

import com.obnerel.android.core.exceptions.AndroidServerException;

/**
 * 搜索联想词返回结果 <br>
 * "presearchlist" answers with the hot search layout ({"keylist":["kw",..]}), so the parsing is
 * HotSearchResponseBean's.
 */
public class PreSearchResponseBean extends HotSearchResponseBean {

	public PreSearchResponseBean(String response) throws AndroidServerException {
		super(response);
	}

}
