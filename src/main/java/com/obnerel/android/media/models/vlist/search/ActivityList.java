/*
 * Search result list. onCreate reads the keyword, builds the handler and views, and starts page 0.
 * Each search builds a fresh SearchRequestParam in the shared requestParam field and starts
 * SearchHandler, whose doOperation passes it to the SDK with a SearchListener. The listener turns
 * callbacks into MSG_ON_START, MSG_ON_COMPLETE and MSG_ON_EXCEPTION messages, so every view change
 * happens in handleMessage. Each reply updates mHasMore and mNextPageNum, which the next load-more
 * uses.
 */
package com.obnerel.android.media.models.vlist.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.async.AndroidAsyncHandler;
import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.base.AndroidActivity;
import com.obnerel.android.core.widget.listview.AndroidListView;
import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.core.widget.toast.AndroidToast;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.vinfo.ActivityVideoInfo;
import com.obnerel.android.media.models.vlist.AdapterList;
import com.obnerel.android.sdk.ivideo.IVideoSDKMananger;
import com.obnerel.android.sdk.ivideo.VideoSDKManagerImpl;
import com.obnerel.android.sdk.ivideo.beans.SearchRequestParam;
import com.obnerel.android.sdk.ivideo.beans.SearchResponseBean;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Search results for the keyword passed by ActivitySearch under "search_info", page by page from
 * page 0. Pulling down searches page 0 again without the cache; loading more fetches the next page
 * the last reply named.
 */
public class ActivityList extends AndroidActivity implements View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, AndroidListView.AndroidListViewListener {

	Context mContext;
	LCMediaAppliaction mAppliaction;
	IVideoSDKMananger mSdkMananger;
	SearchRequestParam requestParam;
	SearchHandler mHandler;
	LoadTipsView mLoadingView;
	TextView mTextViewTitle;
	AndroidToast mToast;
	AdapterList mAdapter;
	AndroidListView listview;
	View mViewBack;
	String mKeyword;
	/**
	 * The page the next load-more asks for. It is set only from a reply that has more pages.
	 */
	int mNextPageNum = 0;
	/**
	 * Set from each completed reply. A null reply sets it false, and an exception leaves it as it
	 * was.
	 */
	boolean mHasMore = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_search_list);
		mKeyword = getIntent().getStringExtra("search_info");
		// initDatas must come before search, which uses mAppliaction and mHandler. initViews must
		// also come first, because handler messages touch the list and the tips view.
		initDatas();
		initViews();
		search(0, true);
	}

	@Override
	public void onPause() {
		super.onPause();
		mHandler.cancelOperation();
	}

	@Override
	public void onBackPressed() {
		this.finish();
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	private void initDatas() {
		mAppliaction = (LCMediaAppliaction) getApplication();
		mSdkMananger = VideoSDKManagerImpl.getInstance(mContext);
		mHandler = new SearchHandler();
	}

	private void initViews() {
		mTextViewTitle = (TextView) findViewById(R.id.title);
		mTextViewTitle.setText(mKeyword);
		mViewBack = findViewById(R.id.frameLayoutBack);
		mViewBack.setOnClickListener(this);

		mLoadingView = (LoadTipsView) findViewById(R.id.tips_load);
		mLoadingView.showLoadingView();
		mLoadingView.setOnClickListener(this);
		mToast = new AndroidToast(mContext);

		listview = (AndroidListView) findViewById(R.id.listView_photos);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setOnItemClickListener(this);
		listview.setAndroidListViewListener(this);
		listview.setOnScrollListener(this);
		listview.stopRefresh();
		mAdapter = new AdapterList(mContext, R.layout.item_videoinfo_h);
		listview.setAdapter(mAdapter);
		// The list stays hidden until a reply with results arrives, and the loading tips view
		// covers the space in the meantime.
		listview.setVisibility(View.GONE);
	}

	/**
	 * Builds a new request for the keyword at the given page and starts it.
	 */
	private void search(int pageNum, boolean useCache) {
		requestParam = new SearchRequestParam(mContext);
		// Without the application, the host part is an empty string.
		requestParam.setTempUrl(mAppliaction != null ? mAppliaction.getHost() : "");
		requestParam.setKey(mKeyword);
		requestParam.setPageNum(pageNum);
		// Refresh passes false so that page 0 is fetched fresh. The first load and load-more pass
		// true.
		requestParam.setUseCache(useCache);
		requestParam.setPreLoad(false);
		mHandler.start();
	}

	private void getSearchList() {
		SearchListener listener = new SearchListener();
		mSdkMananger.getSearchList(requestParam, listener);
	}

	@Override
	public void onRefresh() {
		showFresh();
		mHandler.cancelOperation();
		// Page 0 replaces the whole list in showPhotoListView.
		search(0, false);
	}

	@Override
	public void onLoadMore() {
		// Without a further page the footer keeps its last message.
		if (mHasMore) {
			// Example: a reply for page 0 with hasMore and nextPageNum 1 makes this call search
			// page 1, and its results are appended.
			search(mNextPageNum, true);
		} else {
			listview.stopLoadMore();
			listview.setFooterMessage("已加载至最后一页！");
		}
	}

	class SearchHandler extends AndroidAsyncHandler {

		@Override
		public void doOperation() {
			getSearchList();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// request started
			case MSG_ON_START:
				// Only an empty list shows the full loading view. When rows are present, the list
				// is left as it is.
				if (mAdapter.isEmpty()) {
					mLoadingView.showLoadingView();
				}
				break;
			// request failed
			case MSG_ON_EXCEPTION:
				showLoad();
				// An empty list falls back to the network tips view, whose click retries. When
				// rows are shown, they stay, and only the footer and a toast report the failure.
				if (mAdapter.isEmpty()) {
					listview.setVisibility(View.GONE);
					mLoadingView.showNetworkInfo();
				} else {
					listview.setFooterMessage("加载失败！");
					mToast.showFailMsg("加载失败!");
				}
				break;
			// request completed
			case MSG_ON_COMPLETE:
				SearchResponseBean bean = (SearchResponseBean) msg.obj;
				showViews(bean);
				// Stops the refresh and load-more indicators after the list has been filled.
				showLoad();
				listview.setRefreshTime(System.currentTimeMillis());
				// A null bean counts as the last page.
				mHasMore = bean != null && bean.isHasMore();
				if (mHasMore) {
					mNextPageNum = bean.getNextPageNum();
				} else {
					listview.setFooterMessage("已加载至最后一页！");
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Page 0 replaces the list (an empty page 0 shows the empty view); later pages are appended.
	 */
	public void showViews(SearchResponseBean bean) {
		// A null bean gives page 0 and count 0, so it shows the empty view. A later page with no
		// rows still goes to appendToList.
		int pageNum = bean == null ? 0 : bean.getPageNum();
		int count = bean == null ? 0 : bean.getListCount();
		if (pageNum == 0 && count == 0) {
			showEmptyView();
		} else {
			showPhotoListView(pageNum, bean.getList());
		}
	}

	private void showPhotoListView(int pageNum, List<VideoInfo> list) {
		// Page 0 replaces the rows, so a pull-down refresh drops every page loaded before it.
		if (pageNum == 0) {
			mAdapter.resetList(list);
		} else {
			mAdapter.appendToList(list);
		}
		listview.setVisibility(View.VISIBLE);
		mLoadingView.hide();
	}

	public void showEmptyView() {
		mAdapter.clear();
		listview.setVisibility(View.GONE);
		mLoadingView.showEmptyInfo();
	}

	protected void showLoad() {
		listview.stopLoadMore();
		listview.stopRefresh();
	}

	protected void showFresh() {
		listview.stopLoadMore();
		listview.setRefreshTime(System.currentTimeMillis());
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Header and footer rows have no vod_title; rows without a VideoInfo tag are ignored.
		View titleView = view.findViewById(R.id.vod_title);
		Object tag = titleView == null ? null : titleView.getTag();
		if (tag instanceof VideoInfo) {
			Intent intent = new Intent(mContext, ActivityVideoInfo.class);
			// ActivityVideoInfo receives the row's VideoInfo as a Serializable extra under
			// "vinfo".
			intent.putExtra("vinfo", (Serializable) tag);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tips_load:
			// Retries the last request only from the empty or network state.
			if (mLoadingView.isError()) {
				// Restarts with the current requestParam, so a retry after a failed load-more asks
				// for that same page again.
				mHandler.start();
			}
			break;
		case R.id.frameLayoutBack:
			goBack(v);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Forwarded so the adapter can react to the scroll state. onScroll below does nothing.
		mAdapter.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	class SearchListener extends AndroidAsyncListener {

		@Override
		public void onStart(RequestParam requestParam) {
			// Each callback only posts a message, and handleMessage does the view work.
			mHandler.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_START);
		}

		@Override
		public void onComplete(ResponseBean bean) {
			Message msg = mHandler.obtainMessage(AndroidAsyncHandler.MSG_ON_COMPLETE, bean);
			mHandler.sendMessage(msg);
		}

		@Override
		public void onException(Exception e) {
			mHandler.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_EXCEPTION);
		}
	}
}
