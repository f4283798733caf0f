/*
 * Runs a search screen with a keyword box and a grid of hot search terms loaded through the video
 * SDK. onCreate builds the views with the loading tips showing. Every onResume builds a fresh
 * request and HotSearchHandler and starts it, and the handler's doOperation asks the SDK for the
 * list through a HotSearchListener. That listener forwards start, completion and failure to the
 * handler as messages, and handleMessage updates the grid, tips view or toast. Tapping a hot term
 * or the search button leads to go2Search, which opens the result list only for a non-empty
 * keyword.
 */
package com.obnerel.android.media.models.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.async.AndroidAsyncHandler;
import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.base.AndroidActivity;
import com.obnerel.android.core.base.OnPageChangeListener;
import com.obnerel.android.core.widget.gridview.AndroidGridView;
import com.obnerel.android.core.widget.listview.AndroidListView;
import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.core.widget.toast.AndroidToast;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.vlist.search.ActivityList;
import com.obnerel.android.sdk.ivideo.IVideoSDKMananger;
import com.obnerel.android.sdk.ivideo.VideoSDKManagerImpl;
import com.obnerel.android.sdk.ivideo.beans.HotSearchRequestParam;
import com.obnerel.android.sdk.ivideo.beans.HotSearchResponseBean;

import java.util.List;

public class ActivitySearch extends AndroidActivity implements View.OnClickListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener,AndroidListView.AndroidListViewListener,OnPageChangeListener {

	Context mContext;
	HotSearchRequestParam requestParam;
	AdapterHotSearch mAdapter;
	AndroidGridView listview;
	LoadTipsView mLoadingView;
	LCMediaAppliaction mAppliaction;
	IVideoSDKMananger mSdkMananger;
	HotSearchHandler mHandler;
	AndroidToast mToast;
	TextView mTextViewTitle;
	View mView;
	EditText mEditText;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;
		this.setContentView(R.layout.activity_search);
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		initDatas();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The term is read from the tag that AdapterHotSearch sets on its text view. A missing
		// view or tag becomes an empty string, which go2Search rejects with a toast instead of
		// searching.
		View v = view.findViewById(R.id.search_tips_name);
		Object obj = v == null ? null : v.getTag();
		obj = obj == null ? "" : obj;
		go2Search((String) obj);
	}

	@Override
	public void onPause() {
		super.onPause();
		// onResume always runs before onPause in the Activity lifecycle, so mHandler is set by the
		// time the running request is cancelled here.
		mHandler.cancelOperation();
	}

	@Override
	public void onBackPressed() {
		this.finish();
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because the handler is only created in onResume, not in onCreate.
		if(mHandler != null)
		{
			mHandler.destory();
		}
	}

	private void initViews() {
		initTipsView();
		initTileView();
		initHotSearchViews();
	}

	private void initHotSearchViews() {
		mView = findViewById(R.id.layout_hot);
		this.listview = (AndroidGridView) findViewById(R.id.listview_hot);
		this.listview.setOnItemClickListener(this);
		mAdapter = new AdapterHotSearch(mContext);
		mAdapter.setOnPageChangeListener(this);
		this.listview.setAdapter(mAdapter);
		// The grid stays hidden until showPhotoListView receives a result.
		listview.setVisibility(View.GONE);
	}

	private void initTileView() {
		mTextViewTitle = (TextView) findViewById(R.id.title);
		mTextViewTitle.setText("视频搜索");
		mEditText = (EditText) findViewById(R.id.edit_search);
		findViewById(R.id.layout_search).setOnClickListener(this);
	}

	public void initTipsView() {
		mLoadingView = (LoadTipsView) findViewById(R.id.tips_info);
		mLoadingView.showLoadingView();
		mLoadingView.setOnClickListener(this);
		mToast = new AndroidToast(mContext);
	}

	private void initDatas() {
		this.mAppliaction = (LCMediaAppliaction) getApplication();
		this.mSdkMananger = VideoSDKManagerImpl.getInstance(mContext);
		this.requestParam = new HotSearchRequestParam(mContext);
		this.requestParam.setTempUrl(mAppliaction != null ? mAppliaction.getHost() : "");
		// Each resume starts from a cache-enabled request, and the new handler replaces the
		// previous one in mHandler.
		this.requestParam.setUseCache(true);
		this.mHandler = new HotSearchHandler();
		this.mHandler.start();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Loading more clears the preload flag and reruns the same shared request through the
		// current handler.
		requestParam.setPreLoad(false);
		mHandler.start();
	}

	private void getHotSearchList()
	{
		HotSearchListener listener = new HotSearchListener();
		this.mSdkMananger.getHotSearchList(requestParam, listener);
	}

	class HotSearchListener extends AndroidAsyncListener
	{
		public HotSearchListener()
		{
		}

		@Override
		public void onStart(RequestParam requestParam) {
			mHandler.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_START);
		}

		@Override
		public void onComplete(ResponseBean responseBean) {
			Message msg = mHandler.obtainMessage(AndroidAsyncHandler.MSG_ON_COMPLETE);
			msg.obj = responseBean;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onException(Exception e) {
			mHandler.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_EXCEPTION);
		}
	}

	class HotSearchHandler extends AndroidAsyncHandler
	{
		@Override
		public void doOperation() {
			getHotSearchList();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// request started
			case MSG_ON_START:
				// The loading view is shown only while nothing is listed, so a reload over
				// existing terms keeps them visible.
				if(mAdapter.isEmpty())
				{
					mLoadingView.showLoadingView();
				}
				break;
			// request failed
			case MSG_ON_EXCEPTION:
				showLoad();
				// With no terms listed, the tips view is simply hidden. With terms already shown,
				// they stay in place and a failure toast appears.
				if(mAdapter.isEmpty())
				{
					showLoad();
					mLoadingView.hide();
				}
				else
				{
					mToast.showFailMsg("加载失败!");
				}
				break;

			// request completed
			case MSG_ON_COMPLETE:
				HotSearchResponseBean bean = msg.obj == null ? null : (HotSearchResponseBean)msg.obj;
				showViews(bean);
				showLoad();
				// After each completed load the shared request is reset to use the cache with
				// preload off, so later starts from onLoadMore or the retry tap reuse these
				// settings.
				requestParam.setUseCache(true);
				requestParam.setPreLoad(false);
				break;
			default:
				break;
			}
		}
	}

	
	public void showViews(HotSearchResponseBean responsBean)
	{
		// A null response counts as zero. The empty view is used only when the response is empty
		// and nothing is listed; a null response leaves the listed terms as they are.
		int count = responsBean == null ? 0 : responsBean.getListCount();
		if(count == 0 && mAdapter.isEmpty())
		{
			showEmptyView();
		}
		else if(responsBean != null)
		{
			showPhotoListView(responsBean.getList());
		}
	}

	private void showPhotoListView(List<String> list) {
		mAdapter.isEmpty();
		// Replaces the adapter's contents with the new terms, then shows the grid and hides the
		// loading tips.
		mAdapter.resetList(list);
		listview.setVisibility(View.VISIBLE);
		mLoadingView.hide();
	}

	public void showEmptyView() {
		listview.setVisibility(View.GONE);
		mLoadingView.hide();
	}

	protected void showLoad() {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	protected void showFresh() {
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.tips_load:
			// A retry restarts the request only when the tips view reports an error state;
			// otherwise the tap does nothing.
			if(mLoadingView.isError())
			{
				mHandler.start();
			}
			break;
		case R.id.layout_search:
			// The keyword is used exactly as typed. TextUtils.isEmpty checks only for null or zero
			// length, so whitespace-only input passes the check and is searched.
			String keyword = mEditText.getEditableText().toString();
			go2Search(keyword);
			break;
		default:
			break;
		}
	}

	private void go2Search(String keyword) {
		if(TextUtils.isEmpty(keyword))
		{
			mToast.showFailMsg("请输入搜索关键词！");
		}
		else
		{
			Intent intent = new Intent(mContext,ActivityList.class);
			// The result screen receives the keyword under the "search_info" extra.
			intent.putExtra("search_info", keyword);
			startActivity(intent);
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
}
