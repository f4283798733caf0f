/*
 * Fragment that fills a home screen with groups of recommended videos and an auto-scrolling banner
 * gallery. Loading runs as a chain: onStart calls initDatas, which starts a RecommendHandler, and
 * its work hook asks the video SDK for recommendations. PhotoListener turns the SDK callbacks into
 * messages on that handler, and on completion the groups are drawn and a GalleryHandler is started
 * to fetch the banner list the same way through GalleryListener. The banner's adapter is endless,
 * so positions are huge virtual indices that ItemSelectedListener and SwitchBtnClickListener
 * reduce modulo the item count to keep a row of dot buttons in step. GalleryTipsHandler advances
 * the banner every few seconds between onResume and onPause, and currentGalleryItemPosition and
 * the request params are shared by all these callbacks.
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
import android.widget.TextView;

import cc.appmaker.A1204.R;

import cn.android.vip.feng.ui.info.DevOnlyInfo;
import cn.android.vip.feng.ui.utils.DevListener;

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
import com.obnerel.android.core.widget.gridview.AndroidGridView;
import com.obnerel.android.core.widget.listview.AndroidListView;
import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.core.widget.toast.AndroidToast;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.home.HomeActivity;
import com.obnerel.android.media.models.vinfo.ActivityVideoInfo;
import com.obnerel.android.sdk.ivideo.IVideoSDKMananger;
import com.obnerel.android.sdk.ivideo.VideoSDKManagerImpl;
import com.obnerel.android.sdk.ivideo.beans.CategoryInfo;
import com.obnerel.android.sdk.ivideo.beans.GalleryRequestParam;
import com.obnerel.android.sdk.ivideo.beans.GalleryResponseBean;
import com.obnerel.android.sdk.ivideo.beans.RecommRequestParam;
import com.obnerel.android.sdk.ivideo.beans.RecommResponseBean;
import com.obnerel.android.sdk.ivideo.beans.VideoGroupInfo;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * The host must be a HomeActivity, because onAttach casts to it; the DevListener and page
 * callbacks are implemented as no-ops.
 */
public class ActivityRecommendShow extends AndroidFragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AndroidListView.AndroidListViewListener, OnPageChangeListener, DevListener {

	/**
	 * The what code of the self-reposting message that advances the banner; onPause removes
	 * pending ticks by this code.
	 */
	private final static int GALLERY_TIPS_ACTION = 10000;
	/**
	 * Delay in milliseconds between banner advances, used both for the first post in onResume and
	 * for each re-post.
	 */
	private final static int GALLERY_TIPS_INTERVAL = 3000;
	AdManager mAdManager;
	Context mContext;
	View mADView, root;
	IVideoSDKMananger mSdkMananger;
	LCMediaAppliaction mApplication;
	AdapterRecommend mAdapter;
	FrameLayout mFrameLayoutHeader;
	RecommendHandler mHandler;
	GalleryHandler mGalleryHander;
	GalleryTipsHandler mGalleryTipsHandler;
	LoadTipsView mLoadingView;
	LinearLayout mLayoutContent, mADViewBaidu, mADViewBaiduTop;
	RecommRequestParam requestParam;
	GalleryRequestParam galleryRequestParam;
	AndroidToast mToast;
	HomeActivity mHomeActivity;
	private AndroidGallery mGallery;
	private LinearLayout mSwithBtnContainer;
	private ImageView mSelectedSwitchButton;

	/**
	 * Virtual, unbounded gallery position last selected; it is set near Integer.MAX_VALUE / 2 when
	 * the banner loads, then moved by selection, auto-advance and dot clicks.
	 */
	int currentGalleryItemPosition = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The application is cast to LCMediaAppliaction before initViews runs, because initAdViews
		// reads its ad switches.
		mApplication = (LCMediaAppliaction) getActivity().getApplication();
		root = inflater.inflate(R.layout.activity_recom_show, container, false);
		initViews();

		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start; initDatas itself decides whether a load is needed.
		initDatas();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mContext = activity;
		// This cast throws unless the host is HomeActivity; go2Category relies on it to open
		// category lists.
		mHomeActivity = (HomeActivity) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		StatisticAgent.onResume(mContext);
		MobclickAgent.onResume(mContext);
		// Starts the auto-advance loop: the first tick fires after GALLERY_TIPS_INTERVAL and each
		// tick re-posts itself. mGalleryTipsHandler is created in initDatas, which onStart runs
		// before this.
		mGalleryTipsHandler.sendEmptyMessageDelayed(GALLERY_TIPS_ACTION, GALLERY_TIPS_INTERVAL);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatisticAgent.onPause(mContext);
		MobclickAgent.onPause(mContext);
		// Removing the pending tick stops the loop while the fragment is not visible; onResume
		// posts a fresh one.
		mGalleryTipsHandler.removeMessages(GALLERY_TIPS_ACTION);
		if (mHandler != null) {
			mHandler.cancelOperation();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The banner gallery and the group grids both route here. The video is read from the tag
		// on the item's vod_icon view, which AdapterFoccous sets to the VideoInfo, and items
		// without such a tag are ignored.
		int tempId = adapterView.getId();
		VideoInfo mInfo = null;
		if (R.id.gallery_show == tempId || R.id.gridview == tempId) {
			View v = view.findViewById(R.id.vod_icon);
			Object obj = v == null ? null : v.getTag();
			mInfo = obj == null ? null : (VideoInfo) obj;

			if (mInfo != null) {
				Intent mIntent = new Intent(mContext, ActivityVideoInfo.class);
				mIntent.putExtra("vinfo", mInfo);
				startActivity(mIntent);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mHandler != null) {
			mHandler.destory();
		}
	}

	private void initViews() {
		// The tips view is set up first, so the screen shows a loading state until the
		// recommendation request completes.
		initTipsView();
		initGalleryView();
		initListView();
		initAdViews();
	}

	private void initAdViews() {
		// Each ad slot is switched on by its own key, independently of the others; the top and
		// bottom containers are made visible and given a new AdView only when their key is open.
		if (mApplication.isAdOpen("ad_float")) {
			IconsAd am = new IconsAd(this.getActivity());
			am.loadAd(this.getActivity());
		}
		if (mApplication.isAdOpen("ad_home_up")) {
			AdView adViewTop = new AdView(this.getActivity());
			mADViewBaiduTop = (LinearLayout) root.findViewById(R.id.adViewBaiduTop);
			mADViewBaiduTop.setVisibility(View.VISIBLE);
			mADViewBaiduTop.addView(adViewTop);
		}
		if (mApplication.isAdOpen("ad_home_bottom")) {
			AdView adViewButom = new AdView(this.getActivity());
			mADViewBaidu = (LinearLayout) root.findViewById(R.id.adViewBaidu);
			mADViewBaidu.setVisibility(View.VISIBLE);
			mADViewBaidu.addView(adViewButom);
		}

	}

	private void initGalleryView() {
		mFrameLayoutHeader = (FrameLayout) root.findViewById(R.id.layout_gallery);
		mGallery = (AndroidGallery) mFrameLayoutHeader.findViewById(R.id.gallery_show);
		mGallery.setOnItemClickListener(this);
	}

	private void initListView() {
		mLayoutContent = (LinearLayout) root.findViewById(R.id.layout_content);
	}

	private void initTileView() {
		mADView = root.findViewById(R.id.adview);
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
		// Requests are built only while the content layout holds at most one child; once groups
		// have been added, later onStart calls keep them and issue no new request.
		if (mLayoutContent.getChildCount() <= 1) {

			mAdManager = AdManager.getInstance(mContext);
			mSdkMananger = VideoSDKManagerImpl.getInstance(mContext);
			requestParam = new RecommRequestParam(mContext);
			requestParam.setTempUrl(mApplication != null ? mApplication.getHost() : "");
			// The first load may be answered from cache; onRefresh turns this off to force a fresh
			// fetch.
			requestParam.setUseCache(true);
			mHandler = new RecommendHandler();
			// Kicks off the chain. The gallery handler built below is started only after the
			// recommendations complete, so it must exist by then.
			mHandler.start();

			galleryRequestParam = new GalleryRequestParam(mContext);

			galleryRequestParam.setTempUrl(mApplication != null ? mApplication.getHost() : "");
			galleryRequestParam.setUseCache(true);
			mGalleryHander = new GalleryHandler();

			// This must exist before onResume posts the first auto-advance tick.
			mGalleryTipsHandler = new GalleryTipsHandler();
		}
	}

	@Override
	public void onRefresh() {
		System.out.println("OnRefresh ====> ");
		requestParam = new RecommRequestParam(mContext);
		requestParam.setTempUrl(mApplication != null ? mApplication.getHost() : "");
		// Pull-to-refresh bypasses the cache; RecommendHandler sets it back to true after
		// completion.
		requestParam.setUseCache(false);
		// A new handler replaces the old one, so later cancel, destroy and retry calls act on this
		// one.
		mHandler = new RecommendHandler();
		mHandler.start();
	}

	@Override
	public void onLoadMore() {
		System.out.println("OnLoadMore ====> ");
	}

	private void showGalleryView(GalleryResponseBean responsBean) {

		// A null or empty response leaves the banner as it was.
		if (responsBean != null && responsBean.getListCount() != 0) {

			List<VideoInfo> list = responsBean.getList();
			AdapterFoccous mAdapterFoccous = new AdapterFoccous(mContext);
			mGallery.setAdapter(mAdapterFoccous);
			// The listener keeps the real item count so it can reduce virtual positions to a dot
			// index.
			mGallery.setOnItemSelectedListener(new ItemSelectedListener(list.size()));
			mAdapterFoccous.resetList(list);
			// Dots are built after the adapter is filled, so the initial selection made there
			// lands on a populated gallery.
			showSwitchIdTipsView(list);
		}

	}

	private void showSwitchIdTipsView(List<VideoInfo> list) {
		mSwithBtnContainer = (LinearLayout) mFrameLayoutHeader.findViewById(R.id.layout_tips);
		// Clears dots from an earlier load so that there is exactly one dot per item.
		mSwithBtnContainer.removeAllViews();
		SwitchBtnClickListener switchBtnClickListener = new SwitchBtnClickListener();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Equal weights spread the dots evenly across the container.
		layoutParams.weight = 1.0F;
		int tempCount = list == null ? 0 : list.size();

		for (int j = 0; j < tempCount; j++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(layoutParams);
			imageView.setBackgroundResource(R.drawable.selector_image_switcher);
			imageView.setOnClickListener(switchBtnClickListener);
			mSwithBtnContainer.addView(imageView);
		}

		if (tempCount > 0) {
			// start in the middle of the endless gallery, aligned to the first item
			int i = Integer.MAX_VALUE / 2;

			// Worked example: Integer.MAX_VALUE / 2 is 1073741823; with 5 items the remainder is
			// 3, so i becomes 1073741820. That position maps to item 0 and leaves about a billion
			// positions of scroll room in either direction.
			int num = i % tempCount;
			if (num != 0) {
				i = i - num;
			}
			mSwithBtnContainer.setVisibility(View.VISIBLE);
			currentGalleryItemPosition = i;
			mGallery.setSelection(i);

		}

	}

	private void setSelectedTitle(int position) {
		if (mGallery != null) {
			// Only re-selects the gallery; currentGalleryItemPosition is left untouched.
			mGallery.setSelection(position);
		}
	}

	private void setSelectedSwitchBtn(int position) {

		if (mSelectedSwitchButton != null) {
			// Only one dot is selected at a time, so the previously selected one is cleared first.
			mSelectedSwitchButton.setSelected(false);
		}

		// position must be a valid child index from 0 to count - 1; callers pass either a modulo
		// result or the clicked dot's own index.
		mSelectedSwitchButton = (ImageView) mSwithBtnContainer.getChildAt(position);
		mSelectedSwitchButton.setSelected(true);
	}

	private void setSelectedGalleryImg(int position) {
		if (mGallery != null) {
			// The position is stored before selecting, so auto-advance and dot clicks continue
			// from here.
			currentGalleryItemPosition = position;
			mGallery.setSelection(position);
		}
	}

	// 异步获取图片
	class GalleryHandler extends AndroidAsyncHandler {

		@Override
		public void doOperation() {

			// Runs the banner request; its result comes back through GalleryListener as
			// MSG_ON_COMPLETE.
			getGalleryList();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only completion is handled, so a start or failure message leaves the banner
			// unchanged.
			switch (msg.what) {
			// request completed
			case MSG_ON_COMPLETE:
				GalleryResponseBean bean = msg.obj == null ? null : (GalleryResponseBean) msg.obj;
				showGalleryView(bean);
				break;

			default:
				break;
			}
		}

	}

	private void getGalleryList() {
		GalleryListener listener = new GalleryListener();
		galleryRequestParam.setAdlist(mApplication.getAdInfoGallery());
		mSdkMananger.getGalleryList(galleryRequestParam, listener);
	}

	class GalleryTipsHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case GALLERY_TIPS_ACTION:

				// Advances first, then selects, so every tick moves on by one item from the
				// position onItemSelected last stored.
				currentGalleryItemPosition++;
				setSelectedGalleryImg(currentGalleryItemPosition);
				setSelectedTitle(currentGalleryItemPosition);

				// Re-posting keeps the loop going every GALLERY_TIPS_INTERVAL ms until onPause
				// removes it.
				mGalleryTipsHandler.sendEmptyMessageDelayed(GALLERY_TIPS_ACTION, GALLERY_TIPS_INTERVAL);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 异步获取推荐信息
	 */
	class RecommendHandler extends AndroidAsyncHandler {

		@Override
		public void doOperation() {
			getList();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// request started
			case MSG_ON_START:
				// This also covers retries from the tips view, which put it back into the loading
				// state.
				mLoadingView.showLoadingView();
				break;

			// request completed
			case MSG_ON_COMPLETE:
				RecommResponseBean bean = msg.obj == null ? null : (RecommResponseBean) msg.obj;
				// Groups are drawn before the gallery request starts, so the banner always loads
				// after the recommendations.
				showViews(bean);

				// Resets the params that onRefresh may have changed, so a later retry through the
				// tips view reads from cache again.
				requestParam.setUseCache(true);
				requestParam.setPreLoad(false);
				// The gallery fetch is chained to every successful recommendation load, refreshes
				// included.
				mGalleryHander.start();

				break;

			// request failed
			case MSG_ON_EXCEPTION:
				// Switches the tips view to its error state; a tap on it then restarts mHandler
				// through onClick.
				mLoadingView.showNetworkInfo();
				break;

			default:
				break;
			}
		}

	}

	/**
	 * 初始化获取图片列表
	 * 
	 */
	private void getList() {
		PhotoListener listener = new PhotoListener();

		// Uses the shared requestParam, whose cache flag depends on whether this is the first
		// load, a refresh or a retry.
		mSdkMananger.getRecommendList(requestParam, listener);
	}

	/**
	 * 展示图片列表
	 * 
	 * @param responsBean
	 */
	public void showViews(RecommResponseBean responsBean) {
		int count = responsBean == null ? 0 : responsBean.getListCount();

		// The error view appears only when nothing arrived and there is no earlier adapter content
		// to keep showing; otherwise the groups are rebuilt from the response.
		if (count == 0 && (mAdapter == null || mAdapter.isEmpty())) {
			showEmptyView();

		} else {
			showListView(responsBean.getList());
		}
	}

	/**
	 * 展示分组列表
	 * 
	 * @param list
	 */
	private void showListView(List<VideoGroupInfo> list) {

		if (mLayoutContent != null) {
			// Clears groups from an earlier load before the new ones are added.
			mLayoutContent.removeAllViewsInLayout();
		}
		int num = list == null ? 0 : list.size();
		for (int i = 0; i < num; i++) {
			final VideoGroupInfo info = list.get(i);

			// Null entries are skipped; each remaining group gets its own inflated block with a
			// title and a grid.
			if (info != null) {
				String mGName = info.getName();
				List<VideoInfo> mGlist = info.getVideoList();

				View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_grid, null);
				TextView mTextView = (TextView) contentView.findViewById(R.id.group_title);
				mTextView.setText(mGName);

				AndroidGridView mGridView = (AndroidGridView) contentView.findViewById(R.id.gridview);
				AdapterGrid mAdapterGrid = new AdapterGrid(mContext);
				mGridView.setAdapter(mAdapterGrid);
				mAdapterGrid.resetListOnly(mGlist);

				View mViewCategory = contentView.findViewById(R.id.nva_category);
				// The captured final info lets each group's category button open that group's own
				// list.
				mViewCategory.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						go2Category(info);
					}

				});
				mLayoutContent.addView(contentView);

			}

		}
		// The loading view is hidden even when no group was added.
		mLoadingView.hide();

	}

	private void go2Category(VideoGroupInfo gInfo) {
		if (gInfo != null) {
			// The group's name fills both name arguments of CategoryInfo.
			CategoryInfo info = new CategoryInfo(gInfo.getCid(), gInfo.getId(), gInfo.getName(), gInfo.getName());
			mHomeActivity.go2List(info);
		}
	}

	/**
	 * 展示空白信息
	 */
	public void showEmptyView() {
		mLoadingView.showNetworkInfo();
	}

	/**
	 * Turns SDK callbacks into messages on mHandler, so the UI updates run in
	 * RecommendHandler.handleMessage on that handler's thread.
	 */
	class PhotoListener extends AndroidAsyncListener {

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

	/**
	 * Bridges callbacks the same way as PhotoListener, but to mGalleryHander, which acts only on
	 * the completion message.
	 */
	class GalleryListener extends AndroidAsyncListener {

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
		public void onException(Exception e) {
			mGalleryHander.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_EXCEPTION);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mAdapter.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Keeps the dots and currentGalleryItemPosition in step with whatever the gallery selects,
	 * whether by swipe, auto-advance or dot click.
	 */
	public class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

		int mCount;

		public ItemSelectedListener(int count) {
			mCount = count;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			currentGalleryItemPosition = position;
			// For example, position 1073741827 with 5 items selects dot 2.
			setSelectedSwitchBtn(position % mCount);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	public class SwitchBtnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The dot's index equals the item index, because dots are added in list order. With 5
			// dots, current position 1073741822 and dot 4 tapped, the gallery moves to 1073741820
			// + 4 = 1073741824.
			int position = mSwithBtnContainer.indexOfChild(v);
			setSelectedSwitchBtn(position);
			// the dot's item in the gallery's current round, so the gallery stays mid-range
			setSelectedGalleryImg(currentGalleryItemPosition - currentGalleryItemPosition % mSwithBtnContainer.getChildCount() + position);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tips_load:
			// Retries only from the error state, so taps while loading do nothing; the same
			// mHandler and requestParam are reused.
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

	@Override
	public void onDevFailed(String msg) {
	}

	@Override
	public void onDevSucceed(int flag) {
	}

	@Override
	public void onDumutipleInfo(List devlist) {
	}

	@Override
	public void onSingleInfo(DevOnlyInfo mDevOnly) {
	}
}
