/*
 * Shows the episode list of the hosting video-info activity in a grid and opens playback for a
 * tapped episode. When attached, it keeps the host as both context and data source. When the view
 * is created, it binds an adapter to the grid. On each start it reads the video info and episode
 * list from the host, then fills the adapter or shows the empty tip. A tap takes the episode from
 * the tag on the item's title view and starts the play-info activity with that episode and the
 * current video info.
 */
package com.obnerel.android.media.models.vinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cc.appmaker.A1204.R;

import com.baidu.mobads.AdSize;
import com.baidu.mobads.AdView;
import com.obnerel.android.core.base.AndroidFragment;
import com.obnerel.android.core.widget.gridview.AndroidGridView;
import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.core.widget.toast.AndroidToast;
import com.obnerel.android.media.models.playinfo.ActivityPlayInfo;
import com.obnerel.android.sdk.ivideo.beans.Episode;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

import java.util.List;

public class EListView extends AndroidFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * The field is static, so every instance of this fragment shares one list, and each onStart
	 * overwrites it from the host activity.
	 */
	private static List<Episode> eList;
	
	AndroidGridView mListView;

	LoadTipsView mTips;

	ActivityVideoInfo mActivityVideoInfo;

	Context mContext;

	View root;

	AdapterEList mAdapterEList;

	AndroidToast mToast;

	VideoInfo mVideoInfo;

	
	AdView adView;
	LinearLayout mADViewBaidu;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		// The host must be an ActivityVideoInfo, or this cast throws; the view setup and data
		// loading below both rely on this reference.
		mActivityVideoInfo = (ActivityVideoInfo) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("onCreateView() ====>  ");
		root = inflater.inflate(R.layout.fragment_videoinfo_episodelist,container, false);
		// This runs after onAttach, so mActivityVideoInfo is already set when the adapter and
		// toast are built from it.
		initExViews(root);
		return root;
	}

	/**
	 * @Title: initDatas 
	 * @Description: 初始化ExData数据
	 */
	private void initDatas() {
		mVideoInfo = mActivityVideoInfo.info;
		eList = mActivityVideoInfo.getList();
	}

	@Override
	public void onStart() {
		System.out.println("onStart() ====>  ");
		// The data is read again on every start, so the grid reflects whatever list the host holds
		// when the fragment becomes visible again.
		initDatas();
		showList();
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Episode episode = null;
		if (R.id.listview_episodelist == parent.getId()) {
			View v = view.findViewById(R.id.vod_title);
			// The episode comes from the title view's tag, not from the position; if that view or
			// its tag is missing, the tap does nothing.
			Object o = (v == null ? null : v.getTag());
			if (o != null) {
				episode = (Episode) o;
			}
			if (episode != null) {
				Intent mIntent = new Intent(mContext,ActivityPlayInfo.class);
				// The receiving activity must read the same "einfo" and "vinfo" keys; both objects
				// travel as Intent extras.
				mIntent.putExtra("einfo", episode);
				mIntent.putExtra("vinfo", mVideoInfo);
				mContext.startActivity(mIntent);
			}
		} else {
			return;
		}
	}

	/**
	 * @Title: initExViews 
	 * @Description: 初始化ExViews数据
	 */
	private void initExViews(View v) {
		mTips = (LoadTipsView) v.findViewById(R.id.tips_load);
		mToast = new AndroidToast(mActivityVideoInfo);
		
		mListView = (AndroidGridView) v.findViewById(R.id.listview_episodelist);
		mAdapterEList = new AdapterEList(mActivityVideoInfo, 0);
		mListView.setAdapter(mAdapterEList);
		mListView.setOnItemClickListener(this);
	}

	public void showList() {
		// A null list counts as empty. In that case only the empty tip is shown and the adapter is
		// not reset, so any items it already holds stay.
		int count = (eList != null ? eList.size() : 0);
		if (count == 0) {
			mTips.showEmptyInfo();
		}else {
			mTips.hide();
			mAdapterEList.resetList(eList);
		}
	}
	
	private void initADView(View v){
		mADViewBaidu = (LinearLayout) v.findViewById(R.id.adViewBaidu);
		
		adView = new AdView(mActivityVideoInfo, AdSize.VideoInterstitial, null);
	}
}
