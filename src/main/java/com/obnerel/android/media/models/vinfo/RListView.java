/*
 * Loads videos recommended for the host's current video, page by page, into a grid. ListHandler
 * runs getVideoList as its operation. ListListener turns the SDK callbacks into start, exception
 * and complete messages for that handler, and the handler's handleMessage updates the tips, the
 * toast and the adapter. Completing a request also moves requestParam to the next page. Each
 * onStart restarts from page 0 and onStop cancels the running operation. Tapping the tip view
 * retries only when it shows an error.
 */
package com.obnerel.android.media.models.vinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.async.AndroidAsyncHandler;
import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.base.AndroidFragment;
import com.obnerel.android.core.widget.gridview.AndroidGridView;
import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.core.widget.toast.AndroidToast;
import com.obnerel.android.sdk.ivideo.IVideoSDKMananger;
import com.obnerel.android.sdk.ivideo.VideoSDKManagerImpl;
import com.obnerel.android.sdk.ivideo.beans.DetailRecommedResponseBean;
import com.obnerel.android.sdk.ivideo.beans.DetailRecommendRequestParam;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

import java.util.List;

public class RListView extends AndroidFragment implements AdapterView.OnItemClickListener,View.OnClickListener {

	AndroidGridView mListView;
	
	LoadTipsView mTips;

	ActivityVideoInfo mActivityVideoInfo;

	Context mContext;

	View root;

	AdapterRList mAdapter;

	ListHandler mListHandler;

	ListListener mListListener;

	/**
	 * Holds the video id, the page number and the cache/preload flags; showInfo, getVideoList and
	 * the handler all read or change it.
	 */
	DetailRecommendRequestParam requestParam;

	AndroidToast mToast;

	IVideoSDKMananger mSdkMananger;

	VideoInfo vInfo;
	

	public RListView() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		mActivityVideoInfo = (ActivityVideoInfo) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println(" onCreateView() ===>");
		root = inflater.inflate(R.layout.fragment_videoinfo_recomment,container, false);
		initExViews(root);
		// initDatas must run here, before onStart, because showInfo uses the handler and
		// requestParam that it creates.
		initDatas();
		return root;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Every start reloads from page 0 for the host's current video.
		showInfo();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mListHandler != null) {
			// The handler only exists once the view was created, hence the null check before
			// cancelling any running request.
			mListHandler.cancelOperation();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Taps on grid items are received but ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@SuppressLint("HandlerLeak")
	class ListHandler extends AndroidAsyncHandler {

		@Override
		public void doOperation() {
			getVideoList();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			// request started
			case MSG_ON_START:
				// At page 0 the loading view appears only if nothing is displayed yet, so a
				// refresh over existing items keeps them visible. For a later page the tips are
				// hidden.
				if (requestParam.getPageNum() == 0) {
					if (mAdapter.isEmpty()) {
						mTips.showLoadingView();
					}
				} else {
					mTips.hide();
				}
				break;
				
			// request failed
			case MSG_ON_EXCEPTION:
				// With nothing displayed, the network tip is shown, and tapping it retries through
				// onClick. Otherwise only a toast appears and the current items stay.
				if (mAdapter.isEmpty()) {
					mTips.showNetworkInfo();
				} else {
					mToast.showFailMsg("加载失败!");
				}
				break;
				
			// request completed
			case MSG_ON_COMPLETE:
				DetailRecommedResponseBean responsBean = (msg.obj == null ? null: (DetailRecommedResponseBean) msg.obj);
				showViews(responsBean);
				requestParam.setUseCache(false);
				requestParam.setPreLoad(false);
				// The next request asks for the page the response names; for example, nextPageNum
				// 2 makes the next start fetch page 2, while a null response sets the page back to
				// 0.
				int nexPage = (responsBean != null ? responsBean.getNextPageNum() : 0);
				requestParam.setPageNum(nexPage);
				break;
			}
		}
	}

	class ListListener extends AndroidAsyncListener {

		public ListListener() {
			super();
		}

		@Override
		public void onStart(RequestParam requestParam) {
			// Each callback only posts a message, so all view changes happen in handleMessage;
			// onComplete passes the response along as msg.obj.
			mListHandler.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_START);
		}

		@Override
		public void onComplete(ResponseBean responseBean) {
			Message msg = mListHandler.obtainMessage(AndroidAsyncHandler.MSG_ON_COMPLETE);
			msg.obj = responseBean;
			mListHandler.sendMessage(msg);
		}

		@Override
		public void onException(Exception e) {
			mListHandler.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_EXCEPTION);
		}
	}

	protected void initDatas() {
		mListHandler = new ListHandler();
		mListListener = new ListListener();
		requestParam = new DetailRecommendRequestParam(mActivityVideoInfo);
	}

	private void initExViews(View v) {
		mTips = (LoadTipsView) v.findViewById(R.id.tips_load);
		mTips.setOnClickListener(this);
		mToast = new AndroidToast(mActivityVideoInfo);
		mListView = (AndroidGridView) v.findViewById(R.id.gridview);
		mListView.setOnItemClickListener(this);
		mAdapter = new AdapterRList(mActivityVideoInfo);
		mListView.setAdapter(mAdapter);
	}

	public void showInfo() {
		mSdkMananger = VideoSDKManagerImpl.getInstance(mContext);
		vInfo = mActivityVideoInfo.info;
		// A missing video info sends an empty id rather than null.
		String vId = (vInfo == null ? "" : vInfo.getvId());
		requestParam.setVid(vId);
		requestParam.setPageNum(0);
		// Any running operation is cancelled before the new page-0 load starts.
		mListHandler.cancelOperation();
		mListHandler.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tips_load:
			// A retry reuses the page number currently held in requestParam.
			if (mTips.isError()) {
				mListHandler.cancelOperation();
				mListHandler.start();
			}
			break;
		}
	}

	private void getVideoList() {
		requestParam.setUseCache(false);
		requestParam.setPreLoad(false);
		// mSdkMananger is set in showInfo, so this must not run before showInfo has been called at
		// least once.
		mSdkMananger.getDetailRecommend(requestParam, mListListener);
	}

	public void showViews(DetailRecommedResponseBean responseBean) {
		List<VideoInfo> list = (responseBean == null ? null : responseBean.getList());
		int count = (list != null ? list.size(): 0);
		// The empty view appears only when the response is empty and nothing is displayed yet. An
		// empty later page or a null response keeps the current items.
		if (count == 0 && mAdapter.isEmpty()) {
			showEmptyView();
		} else if (responseBean != null) {
			showVideoList(responseBean,responseBean.getList());
		}
	}

	private void showEmptyView() {
		mTips.showEmptyInfo();
		mListView.hide();
	}

	private void showVideoList(DetailRecommedResponseBean responseBean,List<VideoInfo> list) {
		// A page-0 response replaces the list, while later pages append to it. For example, a
		// first load of page 0 resets an empty adapter with no toast, a later page-0 refresh over
		// existing items shows the refresh toast, and a page-1 response is added after them.
		if (responseBean == null || responseBean.getPageNum() == 0) {
			boolean tempIsEmpty = mAdapter.isEmpty();
			mAdapter.resetList(list);
			if (!tempIsEmpty) {
				mToast.showHappyMsg("刷新成功！");
			}
			mListView.show();
			mTips.hide();
		} else {
			mAdapter.appendToList(list);
			mListView.show();
			mTips.hide();
		}
	}
}
