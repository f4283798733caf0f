package com.obnerel.android.sdk.ivideo.beans;

import java.util.List;

/**
 * One recommend group from "indexlist": groupid, classpath (the category its "more" link opens),
 * groupname and its videos.
 */
public class VideoGroupInfo {

	private String id;
	private String cid;
	private String name;
	private List<VideoInfo> videoList;

	public VideoGroupInfo(String id, String cid, String name, List<VideoInfo> videoList) {
		this.id = id;
		this.cid = cid;
		this.name = name;
		this.videoList = videoList;
	}

	public String getId() {
		return id;
	}

	public String getCid() {
		return cid;
	}

	public String getName() {
		return name;
	}

	public List<VideoInfo> getVideoList() {
		return videoList;
	}

}
