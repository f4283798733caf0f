/*
 * Contract for the history store held by the application: open and close bracket its use, and the
 * other methods add, update, list, look up and delete VideoInfo rows keyed by resource id.
 */
package com.obnerel.android.media.base.database;

import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

import java.util.ArrayList;

public interface IDBManager {
	
	public void open();
	public void close();
	public boolean addTask(VideoInfo downloadTaskInfo);
	public void updateTask(VideoInfo downloadTaskInfo);
	public ArrayList<VideoInfo> queryInfoList();
	public VideoInfo queryTaskExistById(String resId);
	public VideoInfo queryTaskInfoByResId(String resId);
	public void deletAll();
	public void deleteByResId(String resId);
}
