/*
 * Loads the saved VideoInfo list through the database manager and hands it to
 * showAllDownloadViews, which subclasses override to draw it. Each refresh is the Runnable posted
 * to the Handler: onResume, showList and deleteHistory post it, and onPause removes any pending
 * run.
 */
package com.obnerel.android.media.models.vlist;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.obnerel.android.core.base.AndroidFragment;
import com.obnerel.android.media.base.database.DBManagerImpl;
import com.obnerel.android.media.base.database.IDBManager;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

import java.util.List;

public class ActivityDBDatas extends AndroidFragment {
	Handler handler = new Handler();
	List<VideoInfo> mVideoList;
    protected Context mContext;
    IDBManager mDBManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		initDatas();
	}
	 private void initDatas() {
	    	mDBManager = DBManagerImpl.getInstance(mContext);
	    }
	 public void showList(){
		 if(handler != null){
			 handler.postDelayed(mRunnableUpdatatUITask, 0);
		 }
	 }
	@Override
	public void onResume() {
		super.onResume();
		handler.postDelayed(mRunnableUpdatatUITask, 0);
	}
	@Override
	public void onPause() {
		super.onPause();
		handler.removeCallbacks(mRunnableUpdatatUITask);
	}
	/**
	 * Runs on the Handler's thread, so the database query does too; mDBManager must already be set
	 * by onCreate.
	 */
	Runnable mRunnableUpdatatUITask =new Runnable() {
		
		@Override
		public void run() {
			mVideoList=mDBManager.queryInfoList();
			showAllDownloadViews(mVideoList);
		}
	};
	public void showAllDownloadViews(List<VideoInfo> list){
		
	}
	/**
	 * The row is deleted by its id before the refresh is posted, so the re-read list no longer
	 * holds it.
	 */
	public void deleteHistory(VideoInfo vInfo){
		mDBManager.deleteByResId(vInfo.getvId());
		handler.postDelayed(mRunnableUpdatatUITask, 0);
	}
}
