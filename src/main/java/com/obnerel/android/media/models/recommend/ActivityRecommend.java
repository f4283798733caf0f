/*
 * Shows the home recommendation screen: a pull-to-refresh list of video groups with a looping
 * focus-image gallery as its header, plus optional banner ads. Views are built in onCreateView,
 * while onStart builds the request parameters and handlers and starts the recommendation request.
 * Each SDK listener forwards its callbacks as messages to its handler, whose handleMessage updates
 * the list, loading tips and footer; the gallery request starts only after the list completes. The
 * gallery keeps an absolute position near the middle of the int range, and the auto-advance tick,
 * the selection listener and the switch buttons all read and move it together.
 */
package com.obnerel.android.media.models.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.appmaker.A1204.R;

import com.baidu.mobads.AdView;
import com.baidu.mobads.IconsAd;
import com.obnerel.android.core.async.AndroidAsyncHandler;
import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.base.AndroidFragment;
import com.obnerel.android.core.base.OnPageChangeListener;
import com.obnerel.android.core.models.advertisement.busz.AdManager;
import com.obnerel.android.core.models.statistic.busz.StatisticAgent;
import com.obnerel.android.core.widget.gallery.AndroidGallery;
import com.obnerel.android.core.widget.listview.AndroidListView;
import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.core.widget.toast.AndroidToast;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.home.HomeActivity;
import com.obnerel.android.media.models.vinfo.ActivityVideoInfo;
import com.obnerel.android.sdk.ivideo.IVideoSDKMananger;
import com.obnerel.android.sdk.ivideo.VideoSDKManagerImpl;
import com.obnerel.android.sdk.ivideo.beans.GalleryRequestParam;
import com.obnerel.android.sdk.ivideo.beans.GalleryResponseBean;
import com.obnerel.android.sdk.ivideo.beans.RecommRequestParam;
import com.obnerel.android.sdk.ivideo.beans.RecommResponseBean;
import com.obnerel.android.sdk.ivideo.beans.VideoGroupInfo;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

public class ActivityRecommend extends AndroidFragment implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		AndroidListView.AndroidListViewListener, OnPageChangeListener {
	/**
	 * Message code for the gallery auto-advance tick; onPause removes pending ticks by this value
	 * and each tick reposts with it.
	 */
	private static final int GALLERY_TIPS_ACTION = 10000;
	/**
	 * Delay in milliseconds between auto-advance ticks, used for the first post in onResume and
	 * for every repost.
	 */
	private static final int GALLERY_TIPS_INTERVAL = 3000;

	private AndroidGallery mGallery;
	private LinearLayout mSwithBtnContainer;

	/**
	 * Replaced by a new instance on each onStart and onRefresh; PhotoListener reads this field
	 * when a callback fires, so results reach the latest handler.
	 */
	RecommendHandler mHandler;
	GalleryHandler mGalleryHander;
	GalleryTipsHandler mGalleryTipsHandler;
	Context mContext;
	HomeActivity mHomeActivity;

	View root;
	View mADView;
	FrameLayout mFrameLayoutHeader;
	LinearLayout mADViewBaidu;
	LinearLayout mADViewBaiduTop;
	AndroidListView listview;

	AdapterRecommend mAdapter;

	RecommRequestParam requestParam;
	GalleryRequestParam galleryRequestParam;

	LCMediaAppliaction mApplication;
	LoadTipsView mLoadingView;

	IVideoSDKMananger mSdkMananger;

	AdManager mAdManager;

	/**
	 * Absolute gallery position, not an item index; the item index is this value modulo the item
	 * count. The auto-advance tick, ItemSelectedListener and SwitchBtnClickListener all share it.
	 */
	int currentGalleryItemPosition = 0;
	
	
	/**
	 * Button currently highlighted in the switch row, kept so the next selection can clear it.
	 */
	private ImageView mSelectedSwitchButton; 

	AndroidToast mToast;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read before initViews because initAdViews checks the ad flags on the application.
		mApplication = (LCMediaAppliaction) getActivity().getApplication();
		root = inflater.inflate(R.layout.activity_recom, container, false);
		initViews();
		return root;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Request setup sits here rather than in onCreateView, so every return to the started
		// state rebuilds the parameters and handlers and starts the list request again.
		initDatas();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment works only inside HomeActivity; any other host throws
		// ClassCastException here.
		mHomeActivity = (HomeActivity) activity;
		mContext = activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		StatisticAgent.onResume(mContext);
		MobclickAgent.onResume(mContext);
		// The tips handler exists here because onStart, which runs first, created it; onPause
		// removes the pending tick, so auto-advance stops while hidden and resuming does not stack
		// a second tick chain.
		mGalleryTipsHandler.sendEmptyMessageDelayed(GALLERY_TIPS_ACTION,
				GALLERY_TIPS_INTERVAL);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatisticAgent.onPause(mContext);
		MobclickAgent.onPause(mContext);
		mGalleryTipsHandler.removeMessages(GALLERY_TIPS_ACTION);
		mHandler.cancelOperation();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		Object vInfo = null;
		int tempId = adapterView.getId();
		// Only the gallery and views with id gridview open details; clicks from the list itself,
		// whose id differs, fall through and do nothing.
		if (R.id.gallery_show == tempId || R.id.gridview == tempId) {
			View v = null;
			v = view.findViewById(R.id.vod_icon);
			// The VideoInfo comes from the tag on the item's vod_icon child; a missing child or
			// tag leaves vInfo null and nothing is started.
			Object temp = v ==null?null:v.getTag();
			if(temp!=null){
				vInfo = (VideoInfo) temp;
			}
			if (vInfo != null) {
				Intent mIntent = new Intent(mContext, ActivityVideoInfo.class);
				// ActivityVideoInfo receives the item under the key vinfo, so the tag object must
				// be Serializable for this cast to succeed.
				mIntent.putExtra("vinfo", (Serializable) vInfo);
				startActivity(mIntent);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mHandler.destory();
	}

	private void initViews() {
		// Order matters: the gallery header must exist before initListView adds it to the list,
		// and every step needs root from onCreateView.
		initTipsView();
		initGalleryView();
		initListView();
		initAdViews();
	}

	private void initAdViews() {
		// Each of the three ad slots follows its own application flag; the two banner containers
		// are only made visible when their flag is on.
		if (mApplication.isAdOpen("ad_float")) {
			IconsAd iconsAd = new IconsAd(getActivity());
			iconsAd.loadAd(getActivity());
		}

		if (mApplication.isAdOpen("ad_home_up")) {
			AdView adViewTop = new AdView(getActivity());
			mADViewBaiduTop = (LinearLayout) root.findViewById(R.id.adViewBaiduTop);
			mADViewBaiduTop.setVisibility(View.VISIBLE);
			mADViewBaiduTop.addView(adViewTop);
		}
		if (mApplication.isAdOpen("ad_home_bottom")) {
			AdView adViewButom = new AdView(getActivity());
			mADViewBaidu = (LinearLayout) root.findViewById(R.id.adViewBaidu);
			mADViewBaidu.setVisibility(View.VISIBLE);
			mADViewBaidu.addView(adViewButom);
		}
	}

	private void initGalleryView() {
		// Inflated with no parent because it is not placed in root; initListView attaches it as
		// the list header.
		mFrameLayoutHeader = (FrameLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.layout_gallery_view, null);
		mGallery = (AndroidGallery) mFrameLayoutHeader
				.findViewById(R.id.gallery_show);
		mGallery.setOnItemClickListener(this);
	}

	private void initListView() {
		listview = (AndroidListView) root.findViewById(R.id.listView_photos);
		// The gallery travels with the list as its first row, so it scrolls away with the content.
		listview.addHeaderView(mFrameLayoutHeader);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setOnItemClickListener(this);
		listview.setOnScrollListener(this);
		listview.setAndroidListViewListener(this);
		listview.stopRefresh();
		mAdapter = new AdapterRecommend(mHomeActivity, mContext,
				R.layout.item_list_photos);
		mAdapter.setOnPageChangeListener(this);
		// After the adapter is set the list is hidden, leaving the loading tips in view until
		// showListView reveals the list.
		listview.setAdapter(mAdapter);
		// 初始Tips状态
		listview.setVisibility(View.GONE);
	}

	private void initTileView() {
		mADView = root.findViewById(R.id.adview);
		if (mApplication != null && mApplication.isShowAD()) {
			mADView.setVisibility(View.VISIBLE);
		}
	}

	public void initTipsView() {
		mLoadingView = (LoadTipsView) root.findViewById(R.id.tips_load);
		// Loading shows at once, before any request starts, and a tap on this view retries the
		// request through onClick when it is in error state.
		mLoadingView.showLoadingView();
		mLoadingView.setOnClickListener(this);
		mToast = new AndroidToast(mContext);
	}

	private void initDatas() {
		mAdManager = AdManager.getInstance(mContext);
		mSdkMananger = VideoSDKManagerImpl.getInstance(mContext);

		requestParam = new RecommRequestParam(mContext);
		requestParam
				.setTempUrl(mApplication != null ? mApplication.getHost() : "");
		// Cache is on for the first load; onRefresh turns it off and the completion branch turns
		// it back on.
		requestParam.setUseCache(true);

		mHandler = new RecommendHandler();
		// requestParam is set up before start because getList, the handler's doOperation, reads
		// this field.
		mHandler.start();

		galleryRequestParam = new GalleryRequestParam(mContext);
		galleryRequestParam
				.setTempUrl(mApplication != null ? mApplication.getHost() : "");
		galleryRequestParam.setUseCache(true);
		mGalleryHander = new GalleryHandler();
		// The gallery handler is only created here; RecommendHandler starts it once the list
		// request completes.
		mGalleryTipsHandler = new GalleryTipsHandler();
	}

	// 刷新事件
	@Override
	public void onRefresh() {
		System.out.println("OnRefresh ====> ");
		// A new parameter object with cache off asks for fresh data; a new handler then runs the
		// request, and the completion branch restores cache use.
		requestParam = new RecommRequestParam(mContext);
		requestParam
				.setTempUrl(mApplication != null ? mApplication.getHost() : "");
		requestParam.setUseCache(false);
		
		mHandler = new RecommendHandler();
		mHandler.start();
	}

	// 加载更多
	@Override
	public void onLoadMore() {
		System.out.println("OnLoadMore ====> ");
		// No further page is requested; showFresh only ends the load-more state and updates the
		// footer and refresh time.
		showFresh();
	}

	/**
	 * Created in initDatas on the thread running onStart, so its ticks run on that thread's
	 * looper, where the gallery can be touched.
	 */
	class GalleryTipsHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case GALLERY_TIPS_ACTION:
				// Advances the current position and then selects it, so each tick moves one item
				// every GALLERY_TIPS_INTERVAL ms. The message then reposts itself until onPause
				// removes it.
				currentGalleryItemPosition++;
				setSelectedGalleryImg(currentGalleryItemPosition);
				setSelectedTitle(currentGalleryItemPosition);
				mGalleryTipsHandler.sendEmptyMessageDelayed(GALLERY_TIPS_ACTION,
						GALLERY_TIPS_INTERVAL);
				break;
			default:
				break;
			}
		}
	}

	private void showGalleryView(GalleryResponseBean responsBean) {
		// An empty or missing gallery response leaves the previous gallery and switch row as they
		// were.
		if (responsBean == null || responsBean.getListCount() == 0) {
			return;
		}
		List<VideoInfo> list = responsBean.getList();
		AdapterFoccous mAdapterFoccous = new AdapterFoccous(mContext);
		mGallery.setAdapter(mAdapterFoccous);

		// The listener keeps the item count so it can map absolute positions back to switch
		// buttons.
		mGallery.setOnItemSelectedListener(new ItemSelectedListener(list
				.size()));
		mAdapterFoccous.resetList(list);

		// The switch buttons are rebuilt last, after the adapter has the list, because
		// showSwitchIdTipsView moves the gallery to its starting position.
		showSwitchIdTipsView(list);
	}

	/**
	 * Only the completion message is handled here; start and exception messages from
	 * GalleryListener change nothing on screen.
	 */
	class GalleryHandler extends AndroidAsyncHandler {

		@Override
		public void doOperation() {
			getGalleryList();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GalleryResponseBean resultBean = null;
			switch (msg.what) {
			case MSG_ON_COMPLETE: // complete
				resultBean = msg.obj == null ? null
						: (GalleryResponseBean) msg.obj;
				showGalleryView(resultBean);
				break;
			default:
				break;
			}
		}
	}

	private void showSwitchIdTipsView(List<VideoInfo> list) {
		int i = 0;
		mSwithBtnContainer = (LinearLayout) root.findViewById(R.id.layout_tips);
		// Clearing first keeps one button per item when the gallery is filled again.
		mSwithBtnContainer.removeAllViews();
		SwitchBtnClickListener switchBtnClickListener = new SwitchBtnClickListener();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Equal weight spreads the buttons evenly along the row.
		layoutParams.weight = 1.0F;

		int	tempCount = list == null ? 0 : list.size();
		while (i < tempCount) {
			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(layoutParams);
			imageView.setBackgroundResource(R.drawable.selector_image_switcher);
			imageView.setOnClickListener(switchBtnClickListener);
			mSwithBtnContainer.addView(imageView);
			i++;
		}

		if (tempCount > 0) {
			// start near the middle, aligned to the first item, so the gallery can scroll both ways
			int num = Integer.MAX_VALUE/2;
			// Example with 5 items: MAX_VALUE/2 is 1073741823, its remainder by 5 is 3, so num
			// becomes 1073741820, which maps to item 0.
			int mod = num % tempCount;
			if(mod!=0){
				num = num - mod;
			}
			mSwithBtnContainer.setVisibility(View.VISIBLE);
			// Keeping the field in step with the selection lets the next auto-advance tick
			// continue from here rather than from an old position.
			currentGalleryItemPosition = num;
			mGallery.setSelection(num);
		}
	}

	/**
	 * 广告栏切换事件
	 * 
	 * @param position
	 */
	private void setSelectedTitle(int position) {
		if (mGallery != null) {
			mGallery.setSelection(position);
		}
	}

	/**
	 * 广告展示选中项改变状态
	 * 
	 * @param position
	 */
	private void setSelectedSwitchBtn(int position) {
		// The previous button is cleared first so only the new one shows as selected.
		if (mSelectedSwitchButton != null) {
			mSelectedSwitchButton.setSelected(false);
		}
		// position must be a valid index in the switch row; callers pass either a value reduced
		// modulo the item count or a child's own index.
		mSelectedSwitchButton = (ImageView) mSwithBtnContainer
				.getChildAt(position);
		mSelectedSwitchButton.setSelected(true);

	}

	/**
	 * 焦点图事件
	 * 
	 * @param position
	 */
	private void setSelectedGalleryImg(int position) {
		if (mGallery != null) {
			// The shared position is updated before selecting, so a later tick or button tap
			// computes from the new value.
			currentGalleryItemPosition = position;
			mGallery.setSelection(position);
		}
	}


	/**
	 * 轮播图事件
	 */
	public class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
		/**
		 * Item count captured when the gallery was filled; it is positive because showGalleryView
		 * returns early on an empty list, and onItemSelected divides by it.
		 */
		int mCount;

		public ItemSelectedListener(int count) {
			this.mCount = count;
		}

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			// Example with 5 items: position 1073741822 gives 1073741822 % 5 = 2, so the third
			// button lights up.
			currentGalleryItemPosition = position;
			setSelectedSwitchBtn(position % mCount);
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	}

	/**
	 * 广告Tips事件
	 */
	public class SwitchBtnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// The button's index in the row selects the button and that item in the gallery's
			// current round, so the gallery stays mid-range.
			int position = mSwithBtnContainer.indexOfChild(view);
			setSelectedSwitchBtn(position);
			// Example with 5 items: a current position of 1073741822 drops to 1073741820, and
			// tapping button 4 selects 1073741824.
			setSelectedGalleryImg(currentGalleryItemPosition - currentGalleryItemPosition % mSwithBtnContainer.getChildCount() + position);
		}
	}

	private void getGalleryList() {
		GalleryListener listener = new GalleryListener();
		// The ad list from the application is attached on every call, so each gallery fetch
		// carries whatever entries it holds at that moment.
		galleryRequestParam.setAdlist(mApplication.getAdInfoGallery());
		mSdkMananger.getGalleryList(galleryRequestParam, listener);
	}
	
	/**
	 * Callbacks are posted to mGalleryHander as messages rather than touching views directly, so
	 * the screen updates on the handler's thread.
	 */
	class GalleryListener extends AndroidAsyncListener {

		public GalleryListener() {
		}

		@Override
		public void onStart(RequestParam requestParam) {
			mGalleryHander.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_START);
		}

		@Override
		public void onComplete(ResponseBean responseBean) {
			Message msg = mGalleryHander.obtainMessage(AndroidAsyncHandler.MSG_ON_COMPLETE);
			msg.obj = responseBean;
			mGalleryHander.sendMessage(msg);

		}

		@Override
		public void onException(Exception exception) {
			mGalleryHander.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_EXCEPTION);
		}

	}

	class RecommendHandler extends AndroidAsyncHandler {

		@Override
		public void doOperation() {
			getList();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			RecommResponseBean resultBean = null;
			switch (msg.what) {
			case MSG_ON_START: // start
				// Loading tips show only while the list has nothing to display; with content
				// already present, the pull-refresh gesture stays enabled.
				if (mAdapter.isEmpty()) {
					mLoadingView.showLoadingView();
				} else {
					listview.setPullRefreshEnable(true);
				}
				break;
			case MSG_ON_EXCEPTION: // error
				showLoad();
				// With an empty list the tips view shows network info in place of content;
				// otherwise the old rows stay and the failure shows in the footer and a toast.
				if (mAdapter.isEmpty()) {
					showLoad();
					mLoadingView.showNetworkInfo();
				} else {
					listview.setFooterMessage("加载失败！");
					mToast.showFailMsg("加载失败!");
				}
				break;
			case MSG_ON_COMPLETE: // complete
				resultBean = msg.obj == null ? null
						: (RecommResponseBean) msg.obj;
				showViews(resultBean);
				showLoad();
				
				// Cache goes back on and preload off, so a refresh that turned cache off affects
				// only that one request.
				requestParam.setUseCache(true);
				requestParam.setPreLoad(false);
				listview.setRefreshTime(System.currentTimeMillis());
				// isAdded guards getString, which needs the fragment attached to its activity.
				if (isAdded()) {
					listview.setFooterMessage(getString(R.string.app_name));
				}
				// The gallery request starts only after the list completes, on every completion
				// including refreshes.
				mGalleryHander.start();
				break;
			default:
				break;
			}
		}
	}

	private void getList() {
		PhotoListener listener = new PhotoListener();
		mSdkMananger.getRecommendList(requestParam, listener);
	}

	/**
	 * Forwards SDK callbacks to whatever mHandler holds when each callback fires, carrying the
	 * response as the message object.
	 */
	class PhotoListener extends AndroidAsyncListener {

		public PhotoListener() {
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
		public void onException(Exception exception) {
			mHandler.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_EXCEPTION);
		}
	}

	public void showViews(RecommResponseBean responsBean) {
		int count = responsBean == null ? 0 : responsBean.getListCount();
		// Example: a null or zero-count response with an empty adapter shows the network tips;
		// with rows already shown, a null response leaves them in place.
		if (count == 0 && mAdapter.isEmpty()) {
			showEmptyView();
		} else if (responsBean != null) {
			showListView(responsBean.getList());
		}
		// Ends the load-more state whichever branch ran.
		listview.stopLoadMore();
	}

	private void showListView(List<VideoGroupInfo> list) {
		// Checked before resetList so the success toast appears only when existing rows are
		// replaced, not on the first fill.
		boolean tempIsEmpty = mAdapter.isEmpty();
		mAdapter.resetList(list);
		if (!tempIsEmpty) {
			mToast.showHappyMsg("刷新成功！");
		}
		listview.setVisibility(View.VISIBLE);
		mLoadingView.hide();
	}

	public void showEmptyView() {
		listview.setVisibility(View.GONE);
		mLoadingView.showNetworkInfo();
	}

	protected void showLoad() {
		// Ends both pull gestures; called from the exception and completion branches.
		listview.stopLoadMore();
		listview.stopRefresh();
	}

	protected void showFresh() {
		listview.stopLoadMore();
		listview.setRefreshTime(System.currentTimeMillis());
		listview.setFooterMessage(getString(R.string.app_name));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll state is forwarded to the adapter; per-item scroll positions in onScroll are not
		// used.
		mAdapter.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tips_load:
			// Only an error state retries; taps while loading or while content is shown do
			// nothing.
			if (mLoadingView.isError()) {
				// Restarts mHandler with the current requestParam.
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

}
