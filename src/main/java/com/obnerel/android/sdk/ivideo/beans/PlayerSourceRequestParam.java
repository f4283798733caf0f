/*
 * Builds the request URL for a player source: the base that VideoConfigs returns for tempUrl,
 * followed by id, source and website query parameters.
 */
package com.obnerel.android.sdk.ivideo.beans;

import android.content.Context;

import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.sdk.R;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class PlayerSourceRequestParam extends RequestParam{

	String tempUrl;
	private String id;
	private String source;
	public PlayerSourceRequestParam(Context context) {
		super(context);
	}

	@Override
	public Map<String, String> getParams() {
		// The parameters are carried in the query string that getUrl builds, not in this map.
		return null;
	}
	
	public void setTempUrl(String tempUrl) {
		this.tempUrl=tempUrl;
	}

	public void setId(String id) {
		this.id=id;
	}

	public void setSource(String source) {
		this.source=source;
	}
	
	public String getUrl(){
		// id and website are URL-encoded, but source is appended as given; setId must be called
		// first, because encoding a null id throws.
		return VideoConfigs.getPlayerSource(mContext, tempUrl)+"id="+getId()+"&source="+source+"&website="+getWebSite();
	}
	
	private String getWebSite(){
		String result=null;
		try {
			result=URLEncoder.encode(mContext.getString(R.string.default_url_host), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result=mContext.getString(R.string.default_url_host);
		}
		return result;
	}

	private String getId(){
		String result=null;
		try {
			result=URLEncoder.encode(id, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result=id;
		}
		return result;
	}
	
}
