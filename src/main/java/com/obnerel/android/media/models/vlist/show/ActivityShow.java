/*
 * Shows a paged, sortable list of videos for one category as a fragment of HomeActivity, with
 * optional ad views above and below it. Sort changes, pull-to-refresh, load-more and tip-view
 * retries all fill the shared requestParam and start ListHandler, which asks the video SDK manager
 * for a list through a PhotoListener. The listener posts start, error and completion messages back
 * to ListHandler. On completion the handler fills or appends to the adapter and stores the next
 * page number in requestParam for the following load-more. When the adapter reports its page top,
 * PreListHandler fetches that next page with a separate preload request. Setup order matters:
 * onAttach sets the host before onCreateView, which creates the handlers, reads the category id
 * and only then builds the views, whose default sort selection issues the first request.
 */
package com.obnerel.android.media.models.vlist.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.obnerel.android.media.models.vinfo.ActivityVideoInfo;
import com.obnerel.android.media.models.vlist.AdapterList;
import com.obnerel.android.sdk.ivideo.IVideoSDKMananger;
import com.obnerel.android.sdk.ivideo.VideoSDKManagerImpl;
import com.obnerel.android.sdk.ivideo.beans.CategoryInfo;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;
import com.obnerel.android.sdk.ivideo.beans.VideoListRequestParam;
import com.obnerel.android.sdk.ivideo.beans.VideoListResponseBean;

import java.util.List;

/**
 * The fragment is the listener for its own list, radio group, tips view and adapter page events,
 * so every callback below works on the same fields.
 */
public class ActivityShow extends AndroidFragment implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		AndroidListView.AndroidListViewListener, OnPageChangeListener {
	LCMediaAppliaction mApplication;
	IVideoSDKMananger mSdkMananger;
	Context mContext;
	private RadioGroup mRadioGroup;
	private RadioButton mRadioButtonDefault;
	ListHandler mHandler;
	PreListHandler mPreHander;
	LoadTipsView mLoadingView;
	TextView mTextViewTitle;
	AndroidToast mToast;
	protected View mView;
	

	AdapterList mAdapter;
	AndroidListView listview;
	/**
	 * Category id from the arguments; empty string when the category is absent, null when there
	 * are no arguments at all.
	 */
	String cid;
	/**
	 * Sort key sent with every request; set only by onCheckedChanged.
	 */
	String mSort;
	View mADView;
	LinearLayout mADViewBaidu;
	LinearLayout mADViewBaiduTop;

	View mViewGoBack;

	CategoryInfo info;
	/**
	 * The request ListHandler sends; replaced with a page 0 request on a sort change or refresh,
	 * then advanced in place by ListHandler so onLoadMore can resend it unchanged.
	 */
	VideoListRequestParam requestParam;
	VideoListRequestParam preRequestParam;

	HomeActivity mHomeActivity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mApplication = (LCMediaAppliaction) getActivity().getApplication();
        mView = inflater.inflate(R.layout.activity_lists, container, false);

		// initDatas must run first because the handlers it creates are started from initViews
		// through the default sort selection, and getItent must set cid before that first request
		// is built.
		initDatas();
		getItent();
		initViews();
		initAdViews();

		return mView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means the fragment can only be attached to a HomeActivity; that instance is the
		// Context for the SDK manager, adapter, toast, ads and every request.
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


	private void initAdViews() {
		AdView adView;
		// Each of the three ad flags is checked on its own; a container stays as laid out unless
		// its flag is on, and each enabled container gets a fresh AdView.
		if (mApplication != null) {
			if (mApplication.isAdOpen("ad_float")) {
				IconsAd iconsAd = new IconsAd(mHomeActivity);
				iconsAd.loadAd(mHomeActivity);
			}

			if (mApplication.isAdOpen("ad_list_up")) {
				adView = new AdView(mHomeActivity);
				mADViewBaiduTop = (LinearLayout) mView
						.findViewById(R.id.adViewBaiduTop);
				mADViewBaiduTop.setVisibility(View.VISIBLE);
				mADViewBaiduTop.addView(adView);
			}

			if (mApplication.isAdOpen("ad_list_bottom")) {
				adView = new AdView(mHomeActivity);
				mADViewBaidu = (LinearLayout) mView
						.findViewById(R.id.adViewBaidu);
				mADViewBaidu.setVisibility(View.VISIBLE);
				mADViewBaidu.addView(adView);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// The row's VideoInfo is read from the tag on its title view; rows without one are
		// ignored, otherwise the details screen opens with it under the "vinfo" extra and a
		// left-slide transition.
		if (R.id.listView_photos == adapterView.getId()) {
			View titleView = view.findViewById(R.id.vod_title);
			Object tag = titleView.getTag();
			VideoInfo vinfo = tag != null ? (VideoInfo) tag : null;
			if (vinfo != null) {
				Intent mIntent = new Intent(mHomeActivity,
						ActivityVideoInfo.class);
				mIntent.putExtra("vinfo", vinfo);
				startActivity(mIntent);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
	}

	private void getItent() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// A missing "ninfo" key leaves info null and cid empty, so requests go out with an
			// empty category id.
			info = bundle.containsKey("ninfo") ? (CategoryInfo) bundle
					.getSerializable("ninfo") : null;
			cid = info != null ? info.getId() : "";
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing cancels only the list request; the preload handler is left alone until
		// onDestroyView.
		if (mHandler != null) {
			mHandler.cancelOperation();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mHandler != null)
			mHandler.destory();
		if (mPreHander != null) {
			mPreHander.cancelOperation();
			mPreHander.destory();
		}
	}

	private void initViews() {
		initTipsView();

		listview = (AndroidListView) mView.findViewById(R.id.listView_photos);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setOnItemClickListener(this);
		listview.setAndroidListViewListener(this);
		listview.setOnScrollListener(this);
		listview.stopRefresh();
		mAdapter = new AdapterList(mHomeActivity, R.layout.item_list_photos);
		mAdapter.setOnPageChangeListener(this);
		listview.setAdapter(mAdapter);
		// The list stays hidden until showPhotoListView gets a result; the tips view shows loading
		// meanwhile.
		listview.setVisibility(View.GONE);
		initSortView();
	}

	private void initSortView() {
		mRadioGroup = (RadioGroup) mView.findViewById(R.id.radiogroup_sort);
		mRadioGroup.setOnCheckedChangeListener(this);
		mRadioButtonDefault = (RadioButton) mView
				.findViewById(R.id.radiobutton_new);
		// Clicking the default button checks it, and the resulting check change runs
		// onCheckedChanged, which sends the first request; mLoadingView and mHandler must already
		// exist here.
		mRadioButtonDefault.performClick();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An unknown id keeps the previous mSort.
		switch (checkedId) {
		case R.id.radiobutton_new:
			mSort = "addtime";
			break;
		case R.id.radiobutton_hot:
			mSort = "hits";
			break;
		default:
			break;
		}
		mLoadingView.showLoadingView();
		requestParam = new VideoListRequestParam(mHomeActivity);
		requestParam.setTempUrl(mApplication != null ? mApplication.getHost()
				: "");
		requestParam.setAdListFirst(mApplication == null ? null : mApplication
				.getAdInfoFirst());
		requestParam.setAdListNotFirst(mApplication != null ? mApplication
				.getAdInfoNotFirst() : null);
		requestParam.setCid(cid);
		requestParam.setSort(mSort);
		// Every sort change restarts from page 0 with the cache allowed, and the running operation
		// is cancelled before the new one starts.
		requestParam.setPageNum(0);
		requestParam.setUseCache(true);
		requestParam.setPreLoad(false);
		mHandler.cancelOperation();
		mHandler.start();
	}

	private void initTileView() {
		mTextViewTitle = (TextView) mView.findViewById(R.id.titlebar_text);
		mADView = mView.findViewById(R.id.adview);
		if (mApplication != null && mApplication.isShowAD()) {
			mADView.setVisibility(View.VISIBLE);
		}
	}

	public void initTipsView() {
		mLoadingView = (LoadTipsView) mView.findViewById(R.id.tips_load);
		mLoadingView.showLoadingView();
		mLoadingView.setOnClickListener(this);
		mToast = new AndroidToast(mHomeActivity);
	}

	private void initDatas() {
		mSdkMananger = VideoSDKManagerImpl.getInstance(mHomeActivity);
		mHandler = new ListHandler();
		mPreHander = new PreListHandler();
	}

	@Override
	public void onRefresh() {
		showFresh();
		requestParam = new VideoListRequestParam(mHomeActivity);
		requestParam.setTempUrl(mApplication != null ? mApplication.getHost()
				: "");
		requestParam.setAdListFirst(mApplication == null ? null : mApplication
				.getAdInfoFirst());
		requestParam.setAdListNotFirst(mApplication != null ? mApplication
				.getAdInfoNotFirst() : null);
		requestParam.setCid(cid);
		requestParam.setSort(mSort);
		requestParam.setPageNum(0);
		// A pull refresh bypasses the cache, unlike a sort change; ListHandler turns the cache
		// back on once the response arrives.
		requestParam.setUseCache(false);
		requestParam.setPreLoad(false);
		mHandler.start();
	}

	@Override
	public void onLoadMore() {
		// Resends requestParam with whatever page number ListHandler stored last, e.g. 2 after a
		// response whose next page was 2, or 0 after the last page, which reloads from the start.
		requestParam.setPreLoad(false);
		mHandler.start();
	}

	class ListHandler extends AndroidAsyncHandler {
		/**
		 * Distinct message ids that PhotoListener posts and handleMessage dispatches on.
		 */
		static final int ASYNC_START = 20001;
		static final int ASYNC_ERROR = 20002;
		static final int ASYNC_COMPLETE = 20003;

		@Override
		public void doOperation() {
			getSearchList();
		}

		@Override
		public void handleMessage(Message msg) {
			int tempPageNum = 0;
			super.handleMessage(msg);
			switch (msg.what) {
			case ASYNC_START:
				// Page 0 with items already shown is a refresh, so the list stays and only
				// pull-refresh is re-enabled; an empty list shows the loading tips; later pages
				// hide the tips.
				if (requestParam.getPageNum() == 0) {
					if (!mAdapter.isEmpty()) {
						listview.setPullRefreshEnable(true);
					} else {
						mLoadingView.showLoadingView();
					}
				} else {
					mLoadingView.hide();
				}
				break;
			case ASYNC_ERROR:
				showLoad();
				// With nothing loaded the tips view switches to its network message, whose tap
				// onClick retries when isError is true; otherwise the footer and a toast report
				// the failure and the loaded items stay.
				if (mAdapter.isEmpty()) {
					showLoad();
					mLoadingView.showNetworkInfo();
				} else {
					listview.setFooterMessage("加载失败！");
					mToast.showFailMsg("加载失败!");
				}
				break;
			case ASYNC_COMPLETE:
				VideoListResponseBean responsBean = msg.obj == null ? null
						: (VideoListResponseBean) msg.obj;
				// showViews runs before the page number changes, so showPhotoListView decides
				// between reset and append from the page just loaded; e.g. page 0 resets the
				// adapter, page 1 appends.
				showViews(responsBean);
				showLoad();
				// Restores the cache after a refresh turned it off, so later pages may use it.
				requestParam.setUseCache(true);
				requestParam.setPreLoad(false);
				listview.setRefreshTime(System.currentTimeMillis());
				// The page number moves forward when the response reports more pages, and back to
				// 0 after the last one, so the footer tap refreshes; onLoadMore reuses requestParam
				// as left here.
				if (responsBean != null && responsBean.isHasMore()) {
					tempPageNum = responsBean != null ? responsBean
							.getNextPageNum() : tempPageNum;
					requestParam.setPageNum(tempPageNum);
				} else {
					requestParam.setPageNum(0);
					listview.setFooterMessage("加载完毕，点击刷新！");
				}
				break;
			default:
				break;
			}
		}
	}

	class PreListHandler extends AndroidAsyncHandler {

		@Override
		public void doOperation() {
			// Its PhotoListener posts to mHandler, but the SDK drops a preload's result, so only
			// its start reaches ListHandler; the page waits in the cache for load-more.
			getPreSearchList();
		}
	}

	private void getPreSearchList() {
		PhotoListener listener = new PhotoListener();
		mSdkMananger.getVideoList(preRequestParam, listener);
	}

	private void getSearchList() {
		PhotoListener listener = new PhotoListener();
		// Sends the shared requestParam as it stands at call time, so any change made before
		// mHandler.start is included.
		mSdkMananger.getVideoList(requestParam, listener);
	}

	public void showViews(VideoListResponseBean responsBean) {
		// A null response counts as zero items.
		int lcCout = responsBean == null ? 0 : responsBean.getListCount();
		// The empty view is shown only when this response has no items and nothing was loaded
		// before; a null response after earlier results leaves the list as it is.
		if (lcCout == 0 && mAdapter.isEmpty()) {
			showEmptyView();
		} else if (responsBean != null) {
			showPhotoListView(responsBean.getList());
		}
		listview.stopLoadMore();
	}

	private void showPhotoListView(List<VideoInfo> lists) {
		// Page 0 replaces the adapter's contents whether or not it was empty; any other page
		// appends.
		if (requestParam.getPageNum() == 0) {
			if (!mAdapter.isEmpty()) {
				mAdapter.resetList(lists);
			} else {
				mAdapter.resetList(lists);
			}
		} else {
			mAdapter.appendToList(lists);
		}

		listview.setVisibility(View.VISIBLE);
		mLoadingView.hide();
	}

	public void showEmptyView() {
		listview.setVisibility(View.GONE);
		mLoadingView.showEmptyInfo();
	}

	protected void showLoad() {
		// Ends both the load-more and the refresh indicators; showFresh ends only load-more and
		// stamps the refresh time.
		listview.stopLoadMore();
		listview.stopRefresh();
	}

	protected void showFresh() {
		listview.stopLoadMore();
		listview.setRefreshTime(System.currentTimeMillis());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tips_load:
			// Taps retry only from an error state and resend requestParam unchanged.
			if (mLoadingView.isError()) {
				mHandler.start();
			}
			break;
		default:
			break;
		}
	}

	class PhotoListener extends AndroidAsyncListener {

		@Override
		public void onStart(RequestParam requestParam) {
			// Each callback only posts a message, leaving all view changes to
			// ListHandler.handleMessage; completion carries the response as msg.obj.
			mHandler.sendEmptyMessage(ListHandler.ASYNC_START);
		}

		@Override
		public void onComplete(ResponseBean bean) {
			Message msg = mHandler
					.obtainMessage(ListHandler.ASYNC_COMPLETE, bean);
			mHandler.sendMessage(msg);
		}

		@Override
		public void onException(Exception e) {
			mHandler.sendEmptyMessage(ListHandler.ASYNC_ERROR);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		// Scroll state is passed to the adapter; the scroll position callback does nothing.
		mAdapter.onScrollStateChanged(listView, scrollState);
	}

	@Override
	public void onListTop() {

	}

	@Override
	public void onPageTop() {
		preRequestParam = new VideoListRequestParam(mHomeActivity);
		preRequestParam.setTempUrl(mApplication != null ? mApplication.getHost()
				: "");
		preRequestParam.setAdListFirst(mApplication == null ? null : mApplication
				.getAdInfoFirst());
		preRequestParam.setAdListNotFirst(mApplication != null ? mApplication
				.getAdInfoNotFirst() : null);
		// A request of its own for the page that load-more asks for next, so the preload flag
		// never reaches requestParam.
		preRequestParam.setCid(cid);
		preRequestParam.setSort(mSort);
		// Asks for the same page the next load-more would, e.g. page 3 if the last response
		// reported 3 as its next page; after the last page this is 0.
		preRequestParam.setPageNum(requestParam.getPageNum());
		preRequestParam.setPreLoad(true);
		mPreHander.start();
	}

	@Override
	public void onPageBottom() {

	}
}
