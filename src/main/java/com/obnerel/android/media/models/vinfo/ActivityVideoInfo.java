/*
 * Shows the details of one video passed in the launching intent: it asks the video SDK for those
 * details, then fills a header, an episode-group picker and four tabs. The first load, onRefresh
 * and the onPageTop preload all report through VideoInfoListener into VideoInfoHandler. That
 * handler's messages drive the loading tips, the view fill and the bottom banner. The episode,
 * intro and recommend tabs are fragments swapped into one container, while the comment tab is a
 * view laid over it. The shared state is info, eMap and currenyType: the chosen group key picks
 * which episode list getList hands out.
 */
package com.obnerel.android.media.models.vinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.appmaker.A1204.R;

import com.baidu.mobads.AdView;
import com.baidu.mobads.IconsAd;
import com.obnerel.android.core.async.AndroidAsyncHandler;
import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.base.AndroidFrgmentActivity;
import com.obnerel.android.core.base.OnPageChangeListener;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.core.models.advertisement.busz.AdManager;
import com.obnerel.android.core.models.advertisement.views.ADViewBanner;
import com.obnerel.android.core.models.imgcache.ImgCacheManager;
import com.obnerel.android.core.util.AndroidUtils;
import com.obnerel.android.core.widget.gridview.AndroidGridView;
import com.obnerel.android.core.widget.listview.AndroidListView;
import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.core.widget.toast.AndroidToast;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.sdk.ivideo.IVideoSDKMananger;
import com.obnerel.android.sdk.ivideo.VideoSDKManagerImpl;
import com.obnerel.android.sdk.ivideo.beans.DetailRequestParam;
import com.obnerel.android.sdk.ivideo.beans.DetailResponseBean;
import com.obnerel.android.sdk.ivideo.beans.Episode;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityVideoInfo extends AndroidFrgmentActivity implements
		View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener,
		AndroidListView.AndroidListViewListener, OnPageChangeListener,
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Address format for the group icon: %s takes the episode-group key, or the word default when
	 * no key is chosen (see getIconResByType).
	 */
	private static final String IMG_HOST = "http://video.appmaker.cc/video/iconlist/%s.png";
	LCMediaAppliaction mApplication;
	AndroidListView listview;
	AdapterEList mAdapter;
	AdapterSort mAdapterSort;
	IVideoSDKMananger mSdkMananger;
	AndroidToast mToast;
	/**
	 * Main request for this video: built in initDatas, rebuilt by onRefresh, read by getVideoInfo.
	 */
	DetailRequestParam requestParam;
	/**
	 * Built anew on each onPageTop and read only by getPreVideoInfo.
	 */
	DetailRequestParam preRequestParam;
	TextView mTextViewTitle;
	private String shareString;
	LoadTipsView mLoadingView;
	VideoInfoHandler mHandler;
	PreVideoInfoHandler mPreHander;
	String vid;
	RadioGroup mRadioGroup;
	FragmentManager mFragmentManager = getSupportFragmentManager();
	FragmentTransaction mFragmentTransaction;
	/**
	 * Id of the last checked tab, kept by onCheckedChanged; it starts as the episode tab, so a
	 * group pick before any tab change rebuilds the episode fragment directly.
	 */
	int currentTab = R.id.radiobutton_videoinfo_episodelist;
	/**
	 * Message codes VideoInfoHandler handles next to the base class's start, complete and
	 * exception codes.
	 */
	private static final int ACTION_CENTER_AD = 3000;
	private static final int ACTION_BUTTOM_AD = 3001;
	LinearLayout mADViewBaidu;
	LinearLayout mADViewBaiduTop;
	ADViewBanner mADViewCenter;
	ADViewBanner mADViewBottom;
	VideoInfo info;
	EListView mEListView;
	EDetailView mEDetailView;
	RListView mRListView;
	CListView mCListView;
	String mTag = "";

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Branches on the id of the clicked adapter view; only the episode-group grid branch
		// changes any state.
		int adapterId = adapterView.getId();
		String groupKey = null;
		if (R.id.listView_photos == adapterId) {
			Object tag = view.findViewById(R.id.vod_title) == null ? null
					: view.findViewById(R.id.vod_title).getTag();
		} else if (R.id.gridview == adapterId) {
			// Closes the group picker as soon as a group is tapped; these are the same two views
			// the sort toggle in onClick shows and hides.
			if (mGridView != null) {
				mViewSpecific.setVisibility(View.GONE);
				mGridView.setVisibility(View.GONE);
			}
			// The group key is the String tag on the item's vod_title view; a missing view gives
			// null, and a tag of another type would fail the cast.
			groupKey = view.findViewById(R.id.vod_title) == null ? null
					: (String) view.findViewById(R.id.vod_title).getTag();
			// currenyType is overwritten even with a null or empty key, though the refresh below
			// runs only for a non-empty one.
			currenyType = groupKey;

			if (!TextUtils.isEmpty(currenyType)) {
				refreshIcon();
				list = eMap == null ? null : eMap.get(currenyType);
				// From another tab, clicking the episode radio button goes through
				// onCheckedChanged, which puts mEListView in the container; on that tab already,
				// checking it again fires no change, so a new fragment is built and swapped in to
				// show the new group.
				if (currentTab != R.id.radiobutton_videoinfo_episodelist) {
					findViewById(R.id.radiobutton_videoinfo_episodelist)
							.performClick();
				} else {
					mFragmentTransaction = mFragmentManager.beginTransaction();
					mEListView = new EListView();
					mFragmentTransaction.replace(R.id.fragment_content,
							mEListView);
					mFragmentTransaction.commit();
				}
			}

		}
	}

	/**
	 * Key of the selected episode group in eMap, set by showEpisodeGroup on each load and by a
	 * grid tap.
	 */
	String currenyType;
	List<ADInfo> adList;
	List<Episode> list;
	View mViewShare;
	Bitmap mBitmapDefault;
	ImgCacheManager mImgCacheManager;
	View mViewSpecific;
	AndroidGridView mGridView;
	SortView mSortView;
	/**
	 * Episode lists by group key from the last response.
	 */
	Map<String, List<Episode>> eMap;
	VHeaderView mViewHeader;

	@Override
	protected void onResume() {
		super.onResume();
		// Reread from the application on each resume; both banner methods skip showing while it is
		// null.
		adList = mApplication == null ? null : mApplication.getAdInfoContent();
	}

	private void getItent() {
		Intent intent = getIntent();
		// With no vinfo extra, info is null and vid becomes empty, which initDatas treats as a
		// failed load.
		info = intent.hasExtra("vinfo") ? (VideoInfo) intent
				.getSerializableExtra("vinfo") : null;
		vid = info != null ? info.getvId() : "";

	}

	public VideoInfo getInfo() {
		return info;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The request handler is cancelled on each pause and is not restarted on resume, only by a
		// retry tap, onRefresh or a new start.
		mHandler.cancelOperation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.destory();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (LCMediaAppliaction) getApplication();
		// Order matters: initViews finds the loading view and creates the toast that initDatas
		// uses, and getItent sets the vid that initDatas reads. initCache runs last, and
		// refreshIcon checks mImgCacheManager for null, so no icon is drawn before it exists.
		setContentView(R.layout.activity_videoinfo);
		initViews();
		getItent();
		initDatas();
		initAdViews();
		initCache();
	}

	private void initCache() {
		mImgCacheManager = ImgCacheManager.create(this);
		// The same placeholder serves while loading and on failure, and images are not scaled.
		mImgCacheManager.configLoadingImage(R.drawable.img_default_v);
		mImgCacheManager.configLoadfailImage(R.drawable.img_default_v);
		mImgCacheManager.configIsScale(false);
		mBitmapDefault = BitmapFactory.decodeResource(getResources(),
				R.drawable.brow_ic_sug_url);
	}

	private void refreshIcon() {
		if (mImgCacheManager != null) {
			// mBitmapDefault is passed as both the loading and the failure bitmap for the sort
			// view's icon.
			mImgCacheManager.display(mSortView.getImgView(),
					getIconResByType(currenyType), mBitmapDefault,
					mBitmapDefault);
		}
	}

	private String getIconResByType(String type) {
		// Example: type tv fills %s with tv, while a null or empty type fills it with default.
		return TextUtils.isEmpty(type) ? String.format(IMG_HOST, "default")
				: String.format(IMG_HOST, type);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A new transaction is made for each change; the comment tab adds no fragment operation,
		// so its commit is empty.
		mFragmentTransaction = mFragmentManager.beginTransaction();
		// The comment tab shows mCListView in place of the fragment container.
		mCListView.hide();
		findViewById(R.id.fragment_content).setVisibility(
				checkedId == R.id.radiobutton_videoinfo_commentlist ? View.GONE : View.VISIBLE);
		switch (checkedId) {
		case R.id.radiobutton_videoinfo_episodelist: {
			// The fragments made in initViewPages are reused, except mEListView, which a grid tap
			// can replace with a new instance.
			mFragmentTransaction.replace(R.id.fragment_content, mEListView);
			break;
		}
		case R.id.radiobutton_videoinfo_intro: {
			mFragmentTransaction.replace(R.id.fragment_content, mEDetailView);
			break;
		}
		case R.id.radiobutton_videoinfo_recommentlist: {
			mFragmentTransaction.replace(R.id.fragment_content, mRListView);
			break;
		}
		case R.id.radiobutton_videoinfo_commentlist: {
			mCListView.show();
			mCListView.showComemnt(mSdkMananger, info);
			break;
		}
		default:
			break;
		}
		currentTab = checkedId;
		// commitAllowingStateLoss lets the swap commit even after the activity's state has been
		// saved, where commit would throw.
		mFragmentTransaction.commitAllowingStateLoss();
	}

	private void initAdViews() {
		if (mApplication != null) {
			// Each of three application flags adds one ad, and a banner container is made visible
			// only when its flag is on.
			if (mApplication.isAdOpen("ad_float")) {
				IconsAd iconsAd = new IconsAd(this);
				iconsAd.loadAd(this);
			}
			if (mApplication.isAdOpen("ad_info_up")) {
				AdView adViewTop = new AdView(this);
				mADViewBaiduTop = (LinearLayout) findViewById(R.id.adViewBaiduTop);
				mADViewBaiduTop.setVisibility(View.VISIBLE);
				mADViewBaiduTop.addView(adViewTop);
			}
			if (mApplication.isAdOpen("ad_info_bottom")) {
				AdView adViewButom = new AdView(this);
				mADViewBaidu = (LinearLayout) findViewById(R.id.adViewBaidu);
				mADViewBaidu.setVisibility(View.VISIBLE);
				mADViewBaidu.addView(adViewButom);
			}
		}
	}

	private void showCenterAD() {
		if (adList != null) {
			mADViewCenter.showAdinfo(AdManager.getCenterAD(adList));
		}
	}

	private void showBottomAD() {
		if (adList != null) {
			mADViewBottom.showAdinfo(AdManager.getCenterAD(adList));
		}
	}

	/*
	 * 显示图文信息部分
	 */
	private void initVideoInfos() {
		mViewHeader = (VHeaderView) findViewById(R.id.view_videoinfo_header);
		mSortView = (SortView) findViewById(R.id.sortview);
		mSortView.setOnClickListener(this);
		mViewSpecific = findViewById(R.id.specific);
		mGridView = (AndroidGridView) findViewById(R.id.gridview);
		mADViewCenter = (ADViewBanner) findViewById(R.id.adview_center);
		mADViewBottom = (ADViewBanner) findViewById(R.id.adview_bottom);
	}

	private void initViewPages() {
		// Tab changes arrive in onCheckedChanged; the three fragments are created once here and
		// swapped in later.
		mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_tab);
		mRadioGroup.setOnCheckedChangeListener(this);
		mEListView = new EListView();
		mEDetailView = new EDetailView();
		mRListView = new RListView();
		// Added under fragment_content only now, after initTipsView has found this screen's
		// tips_load: the comment view holds a tips_load of its own.
		mCListView = new CListView(this);
		((ViewGroup) findViewById(R.id.fragment_content).getParent()).addView(mCListView);
		mCListView.hide();
	}

	private void initViews() {
		initTipsView();
		initVideoInfos();
		initViewPages();
	}

	private void initListViews() {
		listview = (AndroidListView) findViewById(R.id.listView_photos);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setOnItemClickListener(this);
		listview.setAndroidListViewListener(this);
		listview.setOnScrollListener(this);
		listview.stopRefresh();
		mAdapter = new AdapterEList(this, R.layout.item_list_photos);
		mAdapter.setOnPageChangeListener(this);
		listview.setAdapter(mAdapter);
		listview.setVisibility(View.GONE);
	}

	public void initTipsView() {
		// Kept hidden until showViews has a video to share.
		mViewShare = findViewById(R.id.view_share);
		mViewShare.setOnClickListener(this);
		mViewShare.setVisibility(View.GONE);
		mLoadingView = (LoadTipsView) findViewById(R.id.tips_load);
		// The loading state shows from creation; the tips view also serves as the retry button
		// handled in onClick.
		mLoadingView.showLoadingView();
		mLoadingView.setOnClickListener(this);
		mToast = new AndroidToast(this);
	}

	private void initDatas() {
		// An empty vid shows a failure toast and asks to close; finish does not return, so the
		// setup below still runs.
		if (TextUtils.isEmpty(vid)) {
			mToast.showFailMsg("视频详情加载失败！");
			finish();
		}
		mSdkMananger = VideoSDKManagerImpl.getInstance(this);
		requestParam = new DetailRequestParam(this);
		requestParam
				.setTempUrl(mApplication == null ? "" : mApplication.getHost());
		requestParam.setVid(vid);
		requestParam.setUseCache(true);
		// VideoInfoHandler.doOperation sends requestParam through the SDK, and VideoInfoListener
		// posts the outcome back to this handler.
		mHandler = new VideoInfoHandler();
		mHandler.start();
		// Created here but started only from onPageTop.
		mPreHander = new PreVideoInfoHandler();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tips_load:
			// A retry happens only from the error state, so taps while loading or after success do
			// nothing.
			if (mLoadingView.isError()) {
				mHandler.start();
			}
			break;
		case R.id.sortview:
			if (mGridView != null) {
				// Toggles the group picker and flips the sort arrow to match.
				if (mGridView.getVisibility() == View.VISIBLE) {
					mViewSpecific.setVisibility(View.GONE);
					mGridView.setVisibility(View.GONE);
					mSortView.showDown();
				} else {
					mViewSpecific.setVisibility(View.VISIBLE);
					mGridView.setVisibility(View.VISIBLE);
					mSortView.showUp();
				}
			}
			break;
		case R.id.view_share:
			AndroidUtils.share(this, "分享（Share）", shareString);
			break;

		}
	}

	@Override
	public void onRefresh() {
		showFresh();
		// The fresh request sends an empty vid, with cache off (the later setUseCache wins) and
		// preload off, then starts the same handler again.
		requestParam = new DetailRequestParam(this);
		requestParam
				.setTempUrl(mApplication == null ? "" : mApplication.getHost());
		requestParam.setVid("");
		requestParam.setUseCache(true);
		requestParam.setUseCache(false);
		requestParam.setPreLoad(false);
		mHandler.start();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Each callback posts to mHandler, even when this listener serves the preload handler, so
	 * preload results are shown by VideoInfoHandler too.
	 */
	class VideoInfoListener extends AndroidAsyncListener {

		public VideoInfoListener() {
		}

		@Override
		public void onStart(RequestParam requestParam) {
			mHandler.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_START);
		}

		@Override
		public void onComplete(ResponseBean responseBean) {
			// The response travels in msg.obj; handleMessage casts it back to DetailResponseBean.
			Message msg = mHandler.obtainMessage(AndroidAsyncHandler.MSG_ON_COMPLETE);
			msg.obj = responseBean;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onException(Exception e) {
			mHandler.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_EXCEPTION);
		}
	}

	class VideoInfoHandler extends AndroidAsyncHandler {

		@Override
		public void doOperation() {
			getVideoInfo();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_ON_START:
				mLoadingView.showLoadingView();
				break;
			case MSG_ON_COMPLETE:
				// A null response reaches showViews as null, which only hides the list; the
				// loading view is hidden either way.
				DetailResponseBean bean = msg.obj == null ? null
						: (DetailResponseBean) msg.obj;
				showViews(bean);
				mLoadingView.hide();
				// Clicking the episode tab puts mEListView in the container when that tab was not
				// already checked.
				findViewById(R.id.radiobutton_videoinfo_episodelist)
						.performClick();
				// Any queued bottom-ad message is dropped first, so repeated loads leave at most
				// one pending.
				mHandler.removeMessages(ACTION_BUTTOM_AD);
				mHandler.sendEmptyMessage(ACTION_BUTTOM_AD);
				break;
			case MSG_ON_EXCEPTION:
				// Error state; a tap on the tips view then retries through onClick.
				mLoadingView.showNetworkInfo();
				break;
			case ACTION_CENTER_AD:
				showCenterAD();
				break;
			case ACTION_BUTTOM_AD:
				showBottomAD();
				break;
			}
		}
	}

	/**
	 * It has no handleMessage override; its work sends preRequestParam, whose results reach
	 * mHandler through VideoInfoListener.
	 */
	class PreVideoInfoHandler extends AndroidAsyncHandler {

		@Override
		public void doOperation() {
			getPreVideoInfo();
		}

	}

	private void getPreVideoInfo() {
		VideoInfoListener listener = new VideoInfoListener();
		mSdkMananger.getDetailInfo(preRequestParam, listener);
	}

	private void getVideoInfo() {
		VideoInfoListener listener = new VideoInfoListener();
		mSdkMananger.getDetailInfo(requestParam, listener);
	}

	protected void showLoad() {
	}

	public void showViews(DetailResponseBean responsBean) {
		VideoInfo vinfo = responsBean == null ? null : responsBean
				.getVideoInfo();
		// info is replaced even with null, so getInfo always reflects the latest response.
		info = vinfo;

		if (vinfo == null) {
			showEmptyView();
		} else {
			if (mViewShare != null) {
				mViewShare.setVisibility(View.VISIBLE);
			}
			eMap = responsBean.getMap();
			String host = getString(R.string.default_url_host);
			// The share text names the video and the bare host that getHost takes from the
			// default_url_host string.
			shareString = "我发现一个很好的视频《" + info.getName() + "》，您可以上"
					+ getHost(host) + "观看";
			showVideoInfoView(vinfo);
			// The map supplies the episode lists and the first usable key, and eglist supplies the
			// group names the grid shows.
			showEpisodeGroup(responsBean.getMap(), responsBean.getEglist());
		}
	}

	private void showVideoInfoView(VideoInfo info) {
		if (info == null) {
			mToast.showFailMsg("当前页面加载失败！");
			finish();
		}
		mViewHeader.showVideoInfo(info);
	}

	public List<Episode> getList() {
		// Looked up afresh on every call, so it follows the latest currenyType and eMap; it is
		// null when eMap is null or has no list for the key.
		list = eMap == null ? null : eMap.get(currenyType);
		return list;
	}

	private void showEpisodeGroup(Map<String, List<Episode>> eMap,
			List<String> egList) {
		// With a null or empty map nothing here changes: the grid keeps any earlier adapter and
		// currenyType keeps its earlier value.
		if (eMap != null && eMap.size() != 0) {
			Set<String> keys = eMap.keySet();
			// Takes the first key, in the map's own iteration order, that is non-empty and has a
			// non-null list; if none qualifies, currenyType is left as it was.
			for (Iterator<String> it = keys.iterator(); it.hasNext();) {
				String key = it.next();
				List<Episode> list = eMap.get(key);
				if (!TextUtils.isEmpty(key) && list != null) {
					currenyType = key;
					break;
				}
			}
			if (!TextUtils.isEmpty(currenyType)) {
				refreshIcon();
			}
			// A new adapter is built on each load and filled from egList rather than the map keys;
			// its taps come back to onItemClick.
			mAdapterSort = new AdapterSort(this);

			mAdapterSort.resetList(egList);

			mGridView.setAdapter(mAdapterSort);
			mGridView.setOnItemClickListener(this);
		}
	}

	public void showEmptyView() {
		if (listview != null) {
			listview.setVisibility(View.GONE);
		}
	}

	protected void showFresh() {
	}

	private String getHost(String string) {
		if (TextUtils.isEmpty(string)) {
			string = "";
		} else {
			Pattern p = Pattern
					.compile("(?<=//|)((\\w)+\\.)+\\w+");
			Matcher m = p.matcher(string);
			if (m.find()) {
				string = m.group();
			}
		}
		return string;
	}

	@Override
	public void onListTop() {
	}

	@Override
	public void onPageTop() {

		// The preload asks for the current vid through its own handler, but its listener posts to
		// mHandler, so its response refreshes the screen as a normal load does.
		preRequestParam = new DetailRequestParam(this);
		preRequestParam
				.setTempUrl(mApplication == null ? "" : mApplication.getHost());

		// A request of its own for the same video, so the preload flag never reaches requestParam.
		preRequestParam.setVid(vid);
		preRequestParam.setPreLoad(true);
		mPreHander.start();
	}

	@Override
	public void onPageBottom() {

	}

}
