/*
 * Application object that opens the shared database manager singleton on create and closes it on
 * terminate. Otherwise it holds app-wide state that other code sets: host type, update info, four
 * advertisement lists, an ad flag and a list of enabled ad keys. Getters return the stored
 * references, so every caller sees the same lists. getHost and isAdOpen derive answers from that
 * state and fall back to defaults when it is null.
 */
package com.obnerel.android.media.base.app;

import android.app.AlarmManager;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.obnerel.android.core.base.AndroidApplication;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.core.models.update.beans.UpdateInfo;
import com.obnerel.android.media.base.database.DBManagerImpl;
import com.obnerel.android.media.base.database.IDBManager;

import java.util.List;

public class LCMediaAppliaction extends AndroidApplication {
	IDBManager mDBManager;
	String hostType;
	UpdateInfo mUpdateInfo;
	/**
	 * Created with the object and started by init; a HandlerThread can be started only once.
	 */
	HandlerThread mHandlerThread = new HandlerThread("Init");
	private int allPoint = 0;
	boolean hasCopyRight = false;

	List<ADInfo> adInfoGallery;
	List<ADInfo> adInfoFirst;
	List<ADInfo> adInfoNotFirst;
	List<ADInfo> adInfoContent;
	boolean showAD = false;

	List<String> baiduList;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance stores this Application as the context the manager uses for its helper and
		// content resolver.
		mDBManager = DBManagerImpl.getInstance(this);
		// open creates the DBHelper that close releases in onTerminate.
		mDBManager.open();
		initAlarmManager();
	}

	@Override
	public void onTerminate() {
		
		super.onTerminate();
		if (mDBManager != null)
			mDBManager.close();
	}
	
	private void initAlarmManager() {
		AlarmManager mlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
	}

	private void init() {
		mHandlerThread.start();

	}

	public boolean isShowAD() {
		return showAD;
	}

	public void setShowAD(boolean showAD) {
		this.showAD = showAD;
	}

	public String getHostType() {
		return hostType;
	}

	public void setHostType(String hostType) {
		this.hostType = hostType;
	}

	public List<ADInfo> getAdInfoGallery() {
		return adInfoGallery;
	}

	public void setAdInfoGallery(List<ADInfo> adInfoGallery) {
		this.adInfoGallery = adInfoGallery;
	}

	
	public List<ADInfo> getAdInfoFirst() {
		return adInfoFirst;
	}

	public void setAdInfoFirst(List<ADInfo> adInfoFirst) {
		this.adInfoFirst = adInfoFirst;
	}

	public List<ADInfo> getAdInfoNotFirst() {
		return adInfoNotFirst;
	}

	public void setAdInfoNotFirst(List<ADInfo> adInfoNotFirst) {
		this.adInfoNotFirst = adInfoNotFirst;
	}

	public List<ADInfo> getAdInfoContent() {
		return adInfoContent;
	}

	public void setAdInfoContent(List<ADInfo> adInfoContent) {
		this.adInfoContent = adInfoContent;
	}

	public UpdateInfo getUpdateInfo() {
		return mUpdateInfo;
	}

	public void setUpdateInfo(UpdateInfo mUpdateInfo) {
		this.mUpdateInfo = mUpdateInfo;
	}

	public String getHost() {
		// Returns the plug URL of the update info, or an empty string until setUpdateInfo supplies
		// one.
		return mUpdateInfo != null ? mUpdateInfo.getPlugUrl() : "";
	}

	public List<String> getBaiduList() {
		return baiduList;
	}

	public void setBaiduList(List<String> baiduList) {
		this.baiduList = baiduList;
	}

	public boolean isAdOpen(String ad){
		// False when the list is unset or ad is null or empty; otherwise true only if the list
		// contains ad, e.g. list ["a","b"] with ad "b" gives true.
		return baiduList != null && !TextUtils.isEmpty(ad) ? baiduList.contains(ad) : false;
	}
}
