package com.obnerel.android.sdk.izhimeng.beans;

import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

import java.util.ArrayList;

/**
 * An izhimeng recommend group (type_id, typename, data). It has no category id of its own;
 * otherwise it is the ivideo VideoGroupInfo.
 */
public class VideoGroupInfo extends com.obnerel.android.sdk.ivideo.beans.VideoGroupInfo {

	public VideoGroupInfo(String id, String name, ArrayList<DetailInfo> videoList) {
		super(id, "", name, new ArrayList<VideoInfo>(videoList));
	}

}
