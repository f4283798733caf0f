/*
 * Parses the reply to a player-source request into an action, "web" or "player", and the URL that
 * action should open. Only a returncode of "200" counts as success. Any other code, including a
 * missing one, sets status 2 and raises a JSONException that the constructor hands to
 * AndroidExceptionUtils.
 */
package com.obnerel.android.sdk.ivideo.beans;

import android.text.TextUtils;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerSourceResponseBean extends ResponseBean{

	public static final String ACTION_WEB="web";
	public static final String ACTION_PLAYER="player";

	/**
	 * Stays null when parsing fails, because it is set only on success.
	 */
	private String action;//web or player

	private String actionUrl;
	
	
	public PlayerSourceResponseBean(String jsonString) throws AndroidServerException {
		super(jsonString);
		try {
			json2Info(jsonString);
		} catch (JSONException e) {
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}
	
	
	
	public String getAction() {
		return action;
	}



	public void setAction(String action) {
		this.action = action;
	}



	public String getActionUrl() {
		return actionUrl;
	}



	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}


	private void json2Info(String jsonString) throws JSONException {
		if(TextUtils.isEmpty(jsonString))throw new JSONException("Json Couldn't be null");
		System.out.print("==>"+jsonString);
		JSONObject mJsonObject = new JSONObject(jsonString);
		if(mJsonObject==null)throw new JSONException("Json Couldn't be null");
		String tempStatuts;
		// A missing returncode is treated as "500", so it fails the check below.
		if (mJsonObject.has("returncode")) {
			tempStatuts = mJsonObject.getString("returncode");
		} else {
			tempStatuts = "500";
		}
		
		if (mJsonObject.has("message")) {
			mJsonObject.getString("message");
		}
		
		// Status 1 marks success and 2 marks failure; setStatus is inherited from ResponseBean.
		if(!"200".equals(tempStatuts)){
			setStatus(2);
			throw new JSONException("Json Couldn't be null");
		}else{
			setStatus(1);
			String tempAction;
			// Without an action key the reply defaults to web, and without actionurl the URL is an
			// empty string.
			if (mJsonObject.has("action")) {
				tempAction = mJsonObject.getString("action");
			} else {
				tempAction = ACTION_WEB;
			}
			
			String tempActionUrl;
			if (mJsonObject.has("actionurl")) {
				tempActionUrl = mJsonObject.getString("actionurl");
			} else {
				tempActionUrl = "";
			}
			setAction(tempAction);
			setActionUrl(tempActionUrl);
		}
	}
	
}
