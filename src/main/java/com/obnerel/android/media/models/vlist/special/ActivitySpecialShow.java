/*
 * Shows a paged list of specials inside HomeActivity, with optional ad slots, pull-to-refresh and
 * load-more. Each request is built as a SpecialListRequestParam and sent through the SDK manager
 * from a handler's doOperation. PhotoListener turns the SDK callbacks into messages on
 * ListHandler, which updates the tips view, the list and the page number. requestParam is the
 * shared state: its page number decides whether a response replaces or extends the adapter, and is
 * then set from the response for the next load. onCreateView must build the handlers before the
 * views, because building the sort view already starts the first load.
 */
package com.obnerel.android.media.models.vlist.special;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.appmaker.A1204.R;

import com.baidu.mobads.AdView;
import com.baidu.mobads.IconsAd;
import com.obnerel.android.core.async.AndroidAsyncHandler;
import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.base.AndroidFragment;
import com.obnerel.android.core.base.OnPageChangeListener;
import com.obnerel.android.core.widget.listview.AndroidListView;
import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.core.widget.toast.AndroidToast;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.home.HomeActivity;
import com.obnerel.android.media.models.vlist.AdapterSpecialList;
import com.obnerel.android.sdk.ivideo.IVideoSDKMananger;
import com.obnerel.android.sdk.ivideo.VideoSDKManagerImpl;
import com.obnerel.android.sdk.ivideo.beans.CategoryInfo;
import com.obnerel.android.sdk.ivideo.beans.Special;
import com.obnerel.android.sdk.ivideo.beans.SpecialListRequestParam;
import com.obnerel.android.sdk.ivideo.beans.SpecialListResponseBean;

import java.util.List;

/**
 * A fragment that is also its own listener for clicks, list scrolling, pull events and the
 * adapter's page events, so all of these callbacks arrive in this class.
 */
public class ActivitySpecialShow extends AndroidFragment implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, AndroidListView.AndroidListViewListener, OnPageChangeListener {
	Context mContext;
	AdapterSpecialList mAdapter;
	AndroidListView listview;
	LoadTipsView mLoadingView;
	View mViewGoBack;
	ListHandler mHandler;			//PreListHandler是用来处理预加载的
	CategoryInfo info;

	IVideoSDKMananger mSdkMananger;
	/**
	 * Parameters of the main list; its page number is read in showPhotoListView and rewritten
	 * after each result.
	 */
	SpecialListRequestParam requestParam;  
	/**
	 * Separate parameters for the preload started from onPageTop, so preloading leaves
	 * requestParam's page number as it is.
	 */
	SpecialListRequestParam preRequestParam;  
	TextView mTextViewTitle;

	String mSort;
	private RadioGroup mRadioGroup;
	private RadioButton mRadioButtonDefault;
	View mADView;

	AndroidToast mToast;

	HomeActivity mHomeActivity;

	LCMediaAppliaction mApplication;
	
	String cid;
	LinearLayout mADViewBaiduTop;
	LinearLayout mADViewBaidu;
	protected View mView;

	PreListHandler mPreHander;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Casts the application, so an Application of any other class would throw here.
		mApplication = (LCMediaAppliaction) getActivity().getApplication();
		mContext = getActivity();
		// The root view must exist before initAdViews and initViews, which look up children in
		// mView.
		mView = inflater.inflate(R.layout.activity_lists, container, false);
		initAdViews();
		// initDatas runs before initViews because initSortView calls mHandler, which would still
		// be null otherwise.
		initDatas();
		getItent();
		initViews();
		return mView;
	}
	

	@Override
	public void onAttach(Activity activity) {
			super.onAttach(activity);
			// Requires the host activity to be a HomeActivity; onItemClick navigates through it.
			mHomeActivity = (HomeActivity) activity;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Each ad slot is filled only when the application reports that key open; otherwise the
	 * containers keep their layout visibility and mADViewBaiduTop and mADViewBaidu stay null. The
	 * float icon ad is loaded against the activity without being placed in this layout.
	 */
	private void initAdViews() {
		if(mApplication.isAdOpen("ad_float")){
			IconsAd iconsAd = new IconsAd(getActivity());
	        iconsAd.loadAd(getActivity());
		}
		if(mApplication.isAdOpen("ad_list_up")){
			AdView adViewTop = new AdView(mContext);
			mADViewBaiduTop = (LinearLayout)mView.findViewById(R.id.adViewBaiduTop);
			mADViewBaiduTop.setVisibility(View.VISIBLE);
			mADViewBaiduTop.addView(adViewTop);
		}
		if(mApplication.isAdOpen("ad_list_bottom")){
			AdView adViewButom = new AdView(mContext);
			mADViewBaidu = (LinearLayout)mView.findViewById(R.id.adViewBaidu);
			mADViewBaidu.setVisibility(View.VISIBLE);
			mADViewBaidu.addView(adViewButom);
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {
		// The clicked row's Special is read from the tag on its vod_icon view, and rows without a
		// tag are ignored. The chosen special becomes a CategoryInfo carrying its id and name for
		// the detail screen.
		if (R.id.listView_photos == adapterView.getId()) {
			View v = view.findViewById(R.id.vod_icon);
			Object obj = v.getTag();
			Special special = (obj != null) ? ((Special)obj) : null;
			
			// 专题项打开专题详情列表
			if(special != null){
				CategoryInfo info = new CategoryInfo();
			    info.setId(special.getId());
			    info.setCnName(special.getName());
				mHomeActivity.go2SpecailDetailList(info);
			}
		}
	}
	
	private void getItent() {
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// Missing arguments leave info and cid null; a bundle without "ninfo" gives a null
			// info and an empty cid.
			info = bundle.containsKey("ninfo") ? (CategoryInfo) bundle.getSerializable("ninfo") : null;
			cid = (info != null) ? info.getId() : "";
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	
		if (mHandler != null) {
			// Stops the running list load when the fragment leaves the foreground; the preload
			// handler is only released in onDestroyView.
			mHandler.cancelOperation();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Releases the handlers once the view is gone.
		if (mHandler != null) {
			mHandler.destory();
		}
		if (mPreHander != null) {
			mPreHander.cancelOperation();
			mPreHander.destory();
		}
	}

	private void initViews() {
		initTipsView();
		listview = (AndroidListView) mView.findViewById(R.id.listView_photos);
		// Both pull directions are enabled, and they arrive below as onRefresh and onLoadMore.
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setOnItemClickListener(this);
		listview.setAndroidListViewListener(this);
		listview.setOnScrollListener(this);
		listview.stopRefresh();
		mAdapter = new AdapterSpecialList(getActivity(),R.layout.item_list_photos);
		mAdapter.setOnPageChangeListener(this);
		listview.setAdapter(mAdapter);
		// The list stays hidden behind the loading tips until showPhotoListView has rows to show.
		listview.setVisibility(View.GONE);
		initSortView();
	}

	private void initSortView() {
		mRadioGroup = (RadioGroup) mView.findViewById(R.id.radiogroup_sort);
		mRadioGroup.setOnCheckedChangeListener(this);
		mRadioGroup.setVisibility(View.GONE);
		mRadioButtonDefault = (RadioButton) mView
				.findViewById(R.id.radiobutton_new);

		// The first load starts at page 0 and allows cached data, unlike onRefresh.
		requestParam = new SpecialListRequestParam(getActivity());
		requestParam.setTempUrl((mApplication != null) ? mApplication.getHost() : "");
		requestParam.setAdListFirst((mApplication == null) ? null : mApplication.getAdInfoFirst());
		requestParam.setAdListNotFirst((mApplication != null) ? mApplication.getAdInfoNotFirst() : null);
		requestParam.setPageNum(0);
		requestParam.setUseCache(true);
		requestParam.setPreLoad(false);

		// Cancels any pending operation before starting the handler, whose doOperation sends the
		// first request.
		mHandler.cancelOperation();
		mHandler.start();

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

	private void initTileView() {
		mTextViewTitle = (TextView) mView.findViewById(R.id.titlebar_text);
		mADView = mView.findViewById(R.id.adview);
		if (mApplication != null) {
			if (mApplication.isShowAD()) {
				mADView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void initTipsView() {
		mLoadingView = (LoadTipsView) mView.findViewById(R.id.tips_load);
		mLoadingView.showLoadingView();
		mLoadingView.setOnClickListener(this);
		mToast = new AndroidToast(getActivity());
	}

	private void initDatas() {
		mSdkMananger = VideoSDKManagerImpl.getInstance(getActivity());
		mHandler = new ListHandler();
		mPreHander = new PreListHandler();
	}

	@Override
	public void onRefresh() {
		showFresh();
		// A pull-to-refresh replaces requestParam with a new page-0 request that bypasses the
		// cache; the ListHandler result turns useCache back on.
		requestParam = new SpecialListRequestParam(getActivity());
		requestParam.setTempUrl((mApplication != null) ? mApplication.getHost() : "");
		requestParam.setAdListFirst((mApplication == null) ? null : mApplication.getAdInfoFirst());
		requestParam.setAdListNotFirst((mApplication != null) ? mApplication.getAdInfoNotFirst() : null);
		requestParam.setPageNum(0);
		requestParam.setUseCache(false);
		requestParam.setPreLoad(false);
		mHandler.start();
	}

	@Override
	public void onLoadMore() {
		// Reuses requestParam, whose page number was set from the last response. For example, a
		// response reporting next page 2 makes this request fetch page 2.
		requestParam.setPreLoad(false);
		mHandler.start();
	}

	/**
	 * Both fetches use a PhotoListener, so preload results are also delivered to mHandler.
	 */
	private void getPreSearchList() {
		PhotoListener listener = new PhotoListener();
		mSdkMananger.getSpecialList(preRequestParam, listener);
	}
	private void getSearchList() {
		PhotoListener listener = new PhotoListener();
		mSdkMananger.getSpecialList(requestParam, listener);
	}

	public void showViews(SpecialListResponseBean responsBean) {
		int count = (responsBean == null) ? 0 : responsBean.getListCount();
		// The empty view appears only when this response has no items and nothing is listed yet.
		// An empty later page, or a null response, keeps the rows already shown.
		if (count == 0 && mAdapter.isEmpty()) {
			showEmptyView();
		} else if (responsBean != null) {
			showPhotoListView(responsBean.getList());
		}
		listview.stopLoadMore();
	}

	private void showPhotoListView(List<Special> list) {
		// Checks the page of the request just answered, because ListHandler updates the page
		// number only after showViews returns. Page 0 replaces the adapter's rows and any later
		// page is appended.
		if (requestParam.getPageNum() == 0) {
			if (mAdapter.isEmpty()) {

			}
			mAdapter.resetList(list);
		} else {
			mAdapter.appendToList(list);
		}
		listview.setVisibility(View.VISIBLE);
		/**
		 * 数据加载完再隐藏提示框
		 */
		mLoadingView.hide();
	}

	public void showEmptyView() {
		listview.setVisibility(View.GONE);
		mLoadingView.showEmptyInfo();
	}

	/**
	 * Ends both the pull-down refresh and the load-more indicators.
	 */
	protected void showLoad() {
		listview.stopLoadMore();
		listview.stopRefresh();
	}

	protected void showFresh() {
		listview.stopLoadMore();
		// Stamps the refresh header with the current time in milliseconds.
		listview.setRefreshTime(System.currentTimeMillis());
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Forwards each scroll state change to the adapter.
		mAdapter.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tips_load:
			// Tapping the tips view retries with the current requestParam, but only while the tips
			// view is in its error state.
			if (mLoadingView.isError()) {
				mHandler.start();
			}
			break;
		}
	}
	
	/**
	 * Turns SDK callbacks into messages on mHandler: one when a request starts, one carrying the
	 * response in msg.obj, and one on failure.
	 */
	class PhotoListener extends AndroidAsyncListener {
		@Override
		public void onStart(RequestParam requestParam) {
			mHandler.sendEmptyMessage(ListHandler.HANDLER_KEY_BEFORE_LOAD);
		}
		@Override
		public void onComplete(ResponseBean responseBean) {
			Message msg = mHandler.obtainMessage(ListHandler.HANDLER_KEY_SEARCH_RET);
			msg.obj = responseBean;
			mHandler.sendMessage(msg);
		}
		@Override
		public void onException(Exception e) {
			mHandler.sendEmptyMessage(ListHandler.HANDLER_KEY_NETWORKERROR);
		}
	}

	class ListHandler extends AndroidAsyncHandler {
		/**
		 * Message codes posted by PhotoListener and handled below.
		 */
		static final int HANDLER_KEY_SEARCH_RET 	= 20003;
		static final int HANDLER_KEY_NETWORKERROR 	= 20002;
		static final int HANDLER_KEY_BEFORE_LOAD 	= 20001;
		@Override
		public void doOperation() {
				getSearchList();
		}
		@Override
		public void handleMessage(Message msg) {
			SpecialListResponseBean responsBean;
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_KEY_BEFORE_LOAD:

				// Before a load, a first page into an empty list shows the full loading tips, and
				// a first page over existing rows only re-enables pull-to-refresh. A later page
				// hides the tips view.
				if (requestParam.getPageNum() == 0) {
					if (mAdapter.isEmpty()) {
						/**
						 * 显示加载提示框
						 */
						mLoadingView.showLoadingView();
					} else {
						listview.setPullRefreshEnable(true);
					}
				} else {
					mLoadingView.hide();
				}
				break;
			case HANDLER_KEY_NETWORKERROR:
				// On failure the rows already shown stay. An empty list gets the network tip,
				// while a non-empty one gets a failure footer and a toast.
				showLoad();
				if (mAdapter.isEmpty()) {
					showLoad();
					/**
					 * 显示网络不给力
					 */
					mLoadingView.showNetworkInfo();
				} else {
					listview.setFooterMessage("加载失败！");
					mToast.showFailMsg("加载失败!");
				}

				break;
			case ListHandler.HANDLER_KEY_SEARCH_RET:

				// A null payload is passed on as a null response, which showViews treats as zero
				// items.
				responsBean = (msg.obj == null) ? null : (SpecialListResponseBean) msg.obj;
				showViews(responsBean); 
				//刷新adapter里数据
				showLoad();
				// After any result, later requests may use the cache again, so only the request
				// built by a pull refresh skips it.
				requestParam.setUseCache(true);
				requestParam.setPreLoad(false);
				listview.setRefreshTime(System.currentTimeMillis());
				boolean isHaveMore = responsBean != null && responsBean.isHasMore();
				// When there are no more pages, or the response is null, the page number goes back
				// to 0, so load-more refreshes, and the footer shows the app name. Otherwise it
				// advances to the page number the server returned.
				if (!isHaveMore) {
					requestParam.setPageNum(0);
					listview.setFooterMessage(getString(R.string.app_name));
				} else {
					int nextNum = (responsBean != null) ? responsBean.getNextPageNum() : 0;
					requestParam.setPageNum(nextNum);
				}

				break;

			}
		}
	}
	@Override public void onListTop() {}
	@Override
	public void onPageTop() {
		// Builds a preload request for the main list's current page number and starts mPreHander;
		// requestParam itself is left unchanged.
		preRequestParam = new SpecialListRequestParam(getActivity());
		preRequestParam.setTempUrl((mApplication != null) ? mApplication.getHost() : "");
		preRequestParam.setAdListFirst((mApplication == null) ? null : mApplication.getAdInfoFirst());
		preRequestParam.setAdListNotFirst((mApplication != null) ? mApplication.getAdInfoNotFirst() : null);
		preRequestParam.setPageNum(requestParam.getPageNum());
		preRequestParam.setPreLoad(true);
		mPreHander.start();
	}
	@Override
	public void onPageBottom() {}
	/**
	 * Overrides only doOperation, which issues the preload request; its results come back through
	 * PhotoListener to mHandler.
	 */
	class PreListHandler extends AndroidAsyncHandler {
		@Override
		public void doOperation() {
				getPreSearchList();
		}
	}

}
