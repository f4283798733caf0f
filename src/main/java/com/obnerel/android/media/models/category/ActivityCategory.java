/*
 * Fragment that fetches the video category list through the SDK manager, shows it in a grid, and
 * opens a tapped category in HomeActivity. A load goes from PhotoHandler.start to doOperation,
 * which calls getPhotoList. The SDK reports back to a PhotoListener, which posts start, complete
 * and exception messages to the same handler. handleMessage then switches the grid and tips view
 * between loading, content, empty and network-error states. Loads start on every resume and on a
 * tap of the tips view in its error state, and are cancelled on pause. The shared requestParam
 * skips the cache for the first load and allows it after the first completed one.
 */
package com.obnerel.android.media.models.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.async.AndroidAsyncHandler;
import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.base.AndroidFragment;
import com.obnerel.android.core.base.OnPageChangeListener;
import com.obnerel.android.core.models.statistic.busz.StatisticAgent;
import com.obnerel.android.core.widget.gridview.AndroidGridView;
import com.obnerel.android.core.widget.listview.AndroidListView;
import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.core.widget.toast.AndroidToast;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.home.HomeActivity;
import com.obnerel.android.sdk.ivideo.IVideoSDKMananger;
import com.obnerel.android.sdk.ivideo.VideoSDKManagerImpl;
import com.obnerel.android.sdk.ivideo.beans.CategoryInfo;
import com.obnerel.android.sdk.ivideo.beans.CategoryRequestParam;
import com.obnerel.android.sdk.ivideo.beans.CategoryResponseBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 分类列表
 */
public class ActivityCategory extends AndroidFragment implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		AndroidListView.AndroidListViewListener, OnPageChangeListener {

	/**
	 * Assigned in onCreate, before onCreateView runs initViews and initDatas.
	 */
	LCMediaAppliaction mApplication;

	AndroidGridView listview;

	CategoryAdapter mAdapter;

	LoadTipsView mLoadingView;
	AndroidToast mToast;

	PhotoHandler mHandler;

	CategoryRequestParam requestParam;

	Context mContext;

	View root;

	View mADView;

	IVideoSDKMananger mSdkMananger;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is the application context, not the activity; the adapter, the toast and the SDK
		// manager all receive it.
		mContext = getActivity().getApplication();
		mApplication = (LCMediaAppliaction) getActivity().getApplication();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		root = inflater.inflate(R.layout.activity_category, container, false);

		// initDatas creates mHandler, which onResume, onPause and onDestroy all call, so this
		// setup must run before those callbacks.
		initViews();
		initDatas();

		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		StatisticAgent.onResume(mContext);
		MobclickAgent.onResume(mContext);

		mHandler.start();

	}

	@Override
	public void onPause() {
		super.onPause();
		StatisticAgent.onPause(mContext);
		MobclickAgent.onPause(mContext);
		mHandler.cancelOperation();

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		switch (adapterView.getId()) {
		case R.id.listview_category: {
			// Only category taps are handled. A null item is ignored, special categories open the
			// special list and all others open the normal list. The host activity is cast to
			// HomeActivity, so this fragment must be placed in one.
			final CategoryInfo info = (CategoryInfo) mAdapter.getItem(position);
			if (info != null) {
				if (info.isSpecial()) {
					((HomeActivity) getActivity()).go2SpecailList(info);
				} else {
					((HomeActivity) getActivity()).go2List(info);
				}
			}
			break;
		}
		default:
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mHandler.destory();

	}

	private void initViews() {
		initTipsView();
		initTileView();
		listview = (AndroidGridView) root.findViewById(R.id.listview_category);
		listview.setOnItemClickListener(this);

		mAdapter = new CategoryAdapter(mContext, R.layout.item_list_photos);
		mAdapter.setOnPageChangeListener(this);
		listview.setAdapter(mAdapter);

		// The grid stays hidden until a response arrives, and the tips view shows loading in the
		// meantime.
		listview.setVisibility(View.GONE);

	}

	private void initTileView() {
		mADView = root.findViewById(R.id.adview);
		// The ad view is made visible only when the application reports that ads should show;
		// otherwise it keeps the layout's visibility.
		if (mApplication != null && mApplication.isShowAD()) {
			mADView.setVisibility(View.VISIBLE);
		}
	}

	public void initTipsView() {
		mLoadingView = (LoadTipsView) root.findViewById(R.id.tips_load);
		mLoadingView.showLoadingView();
		mLoadingView.setOnClickListener(this);
		mToast = new AndroidToast(mContext);
	}

	private void initDatas() {
		mSdkMananger = VideoSDKManagerImpl.getInstance(mContext);

		requestParam = new CategoryRequestParam(mContext);
		// An empty host, as before the update info has come, falls back to the default host.
		requestParam.setTempUrl((mApplication != null) ? mApplication.getHost() : "");
		requestParam.setUseCache(false);

		mHandler = new PhotoHandler();

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Restarts the same request with preload turned off.
		requestParam.setPreLoad(false);
		mHandler.start();
	}

	private void getPhotoList() {
		PhotoListener listener = new PhotoListener();
		mSdkMananger.getCategoryList(requestParam, listener);
	}

	public void showViews(CategoryResponseBean responsBean) {
		// A null response counts as zero items, and zero items with an empty adapter shows the
		// empty view. A null response while the grid already holds items changes nothing. A
		// non-null response with an empty list is still handed to the adapter.
		int count = responsBean == null ? 0 : responsBean.getListCount();
		if (count == 0 && mAdapter.isEmpty()) {
			showEmptyView();
		} else if (responsBean != null) {
			showPhotoListView(responsBean.getList());
		}
	}

	private void showPhotoListView(List<CategoryInfo> list) {
		mAdapter.resetList(list);
		listview.setVisibility(View.VISIBLE);
		mLoadingView.hide();
	}

	public void showEmptyView() {
		listview.setVisibility(View.GONE);
		mLoadingView.showEmptyInfo();
	}

	protected void showLoad() {

	}

	protected void showFresh() {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tips_load:
			// Tapping the tips view retries only when it is showing an error.
			if (mLoadingView.isError()) {
				mHandler.start();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onListTop() {

	}

	@Override
	public void onPageTop() {

	}

	@Override
	public void onPageBottom() {

	}

	/**
	 * Forwards each SDK callback as a handler message, so view changes happen in handleMessage on
	 * the handler's thread rather than inside the callback.
	 */
	class PhotoListener extends AndroidAsyncListener {

		public PhotoListener() {

		}

		@Override
		public void onStart(RequestParam requestParam) {
			// load started
			mHandler.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_START);
		}

		@Override
		public void onComplete(ResponseBean responseBean) {
			// load completed
			Message msg = mHandler.obtainMessage(AndroidAsyncHandler.MSG_ON_COMPLETE);
			msg.obj = responseBean;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onException(Exception e) {
			// load failed
			mHandler.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_EXCEPTION);
		}
	}

	class PhotoHandler extends AndroidAsyncHandler {

		@Override
		public void doOperation() {
			getPhotoList();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_ON_START: {
				// The loading state is shown only over an empty grid, so a reload keeps the
				// existing items on screen.
				if (mAdapter.isEmpty()) {
					mLoadingView.showLoadingView();
				}
				break;
			}
			case MSG_ON_COMPLETE: {
				CategoryResponseBean bean = msg.obj == null ? null
						: (CategoryResponseBean) msg.obj;
				showViews(bean);
				showLoad();
				// After the first completed load, later requests may use the cache.
				requestParam.setUseCache(true);
				requestParam.setPreLoad(false);
				break;
			}
			case MSG_ON_EXCEPTION: {
				showLoad();
				// With nothing on screen, the tips view shows the network message. When items are
				// present they stay visible and only a failure toast appears.
				if (mAdapter.isEmpty()) {
					showLoad();
					mLoadingView.showNetworkInfo();
				} else {
					mToast.showFailMsg("加载失败!");
				}
				break;
			}
			default:
				break;
			}
		}
	}

}
