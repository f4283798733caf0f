/*
 * Runs the main screen as a sliding-menu activity: a navigation fragment on the left, a user-info
 * fragment on the right, and a centre container (R.id.center_view) whose fragment is swapped
 * whenever the user picks a destination. Menu picks arrive through sendMsg2Main, and category or
 * topic picks through the go2* methods. Each of these first calls showContent, then updates the
 * title bar (menu icon, title text, logo visibility), then commits a fragment replacement.
 * onCreate builds the views and loads the recommend fragment, shows stored update info, enables
 * error reporting and starts an update check, and finally opens the left menu. Statistics are
 * paired in onResume and onPause.
 */
package com.obnerel.android.media.models.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.appmaker.A1204.R;

import cn.android.vip.feng.ui.info.DevOnlyInfo;
import cn.android.vip.feng.ui.utils.DevListener;

import com.obnerel.android.core.models.message.services.MessageService;
import com.obnerel.android.core.models.statistic.busz.StatisticAgent;
import com.obnerel.android.core.models.update.beans.UpdateInfo;
import com.obnerel.android.core.models.update.views.UpdateInfoViewManager;
import com.obnerel.android.core.widget.slidingmenu.example.BaseActivity;
import com.obnerel.android.core.widget.slidingmenu.lib.SlidingMenu;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.category.ActivityCategory;
import com.obnerel.android.media.models.navgation.ActivityNavgation;
import com.obnerel.android.media.models.navgation.Navgation;
import com.obnerel.android.media.models.recommend.ActivityRecommendShow;
import com.obnerel.android.media.models.search.ActivitySearch;
import com.obnerel.android.media.models.usercenter.ActivityUserInfo;
import com.obnerel.android.media.models.vlist.history.ActivityHistory;
import com.obnerel.android.media.models.vlist.show.ActivityShow;
import com.obnerel.android.media.models.vlist.special.ActivitySpecialList;
import com.obnerel.android.media.models.vlist.special.ActivitySpecialShow;
import com.obnerel.android.sdk.ivideo.beans.CategoryInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.List;

/**
 * 
 * @title HomeActivity
 * @description 程序的主Activity
 * 
 */
public class HomeActivity extends BaseActivity implements DevListener,
		View.OnClickListener {
	SlidingMenu mSlidingMenu;
	/**
	 * Shared by every transaction in this class; each navigation method begins its own transaction
	 * from it and commits it right away.
	 */
	FragmentManager mFragmentManager = getSupportFragmentManager();
	FragmentTransaction mFragmentTransaction;
	/**
	 * Kept as a field because go2SpecailList and go2List write its currentIndex, so it must be
	 * created in initSlidingMenuViews before either can run.
	 */
	ActivityNavgation mFragmentLeft;
	ActivityUserInfo mFragmentUserInfo;
	Context mContext;
	UmengUpdateListener mUmengUpdateListener;
	UmengDownloadListener mUmengDownloadListener;
	UpdateInfoViewManager mViewManager;
	LCMediaAppliaction mApplication;
	ImageView mImageViewLogo;
	ImageView mImageViewNavgation;
	TextView mTextViewShowName;
	View mViewNavgation;
	View mViewSearch;
	View mViewUserInfo;
	View mViewHead;
	/**
	 * Window in milliseconds for the double-press exit check in exit().
	 */
	private static final int INTERVAL = 2000;
	/**
	 * Time of the last press counted by exit(); it starts at 0, so the first press always falls
	 * outside the window.
	 */
	private long mExitTime;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication=(LCMediaAppliaction)getApplication();
		setContentView(R.layout.activity_home);
		// initViews comes first because it creates mFragmentLeft and the title views that the
		// later steps and the navigation methods rely on.
		initViews();
		initUpdateViews();
		initUM();
		initUpdateUM();
		// Opens with the left navigation menu showing over the recommend fragment that initViews
		// already loaded.
		showMenu();
	}

	private void initUpdateUM() {
		mContext = this;
		UmengUpdateAgent.update(this);
		// Allows the check on any network, not only wifi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// Lets the update library pop up its own dialog when a new version is found.
		UmengUpdateAgent.setUpdateAutoPopup(true);
		mUmengUpdateListener = new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				// Statuses 0 to 3 follow the inline labels; status 4 only shows a short
				// "downloading" notice, and any other status is ignored.
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(HomeActivity.this,
							updateInfo);
					break;
				case 1: // has no update
					Toast.makeText(mContext, "没有更新", Toast.LENGTH_SHORT).show();
					break;
				case 2: // none wifi
					Toast.makeText(mContext, "没有wifi连接， 只在wifi下更新",
							Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					Toast.makeText(mContext, "链接超时，请稍后再试",
							Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(mContext, "正在下载更新...", Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
		};

		mUmengDownloadListener = new UmengDownloadListener() {
			@Override
			public void OnDownloadEnd(int result) {
				Toast.makeText(HomeActivity.this,
						"download result : " + result, Toast.LENGTH_SHORT)
						.show();
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticAgent.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticAgent.onPause(this);
		MobclickAgent.onPause(this);
	}

	private void initUM() {
		/**
		 * 开启错误统计
		 */
		MobclickAgent.onError(this);
	}

	private void initUpdateViews() {
		mViewManager = new UpdateInfoViewManager(this);
		// A null application yields null update info, which is passed on unchanged for the view
		// manager to handle.
		UpdateInfo mUpdateInfo = mApplication==null?null:mApplication.getUpdateInfo();
		mViewManager.showUpdateInfo(mUpdateInfo);
	}

	@Override
	public void onClick(View v) {
		// The navigation button opens the left menu, search starts ActivitySearch as a separate
		// activity, and the user-info button opens the right-hand secondary menu.
		switch (v.getId()) {
		case R.id.frameLayoutNavgation:
			showMenu();
			break;
		case R.id.frameLayoutSearch:
			startActivity(new Intent(this,ActivitySearch.class));
			break;
			
		case R.id.frameLayoutUserInfo:
			showSecondaryMenu();
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDevSucceed(int result) {

	}

	@Override
	public void onDevFailed(String errorMessage) {

	}

	@Override
	public void onSingleInfo(DevOnlyInfo devInfos) {

	}

	@Override
	public void onDumutipleInfo(List devInfos) {

	}

	private void initDatas() {
		// Starts MessageService through an explicit intent to this package's class.
		startService(new Intent(this, MessageService.class));
	}

	private void defaultAction() {
		mFragmentTransaction = mFragmentManager.beginTransaction();
		// Loads the recommend fragment into the centre as the default page; it goes through the
		// same container that the navigation methods replace later.
		mFragmentTransaction.replace(R.id.center_view,
				new ActivityRecommendShow());
		mFragmentTransaction.commit();
	}

	/**
	 * 前往专题列表
	 * 
	 * @param categoryInfo
	 */
	public void go2SpecailList(CategoryInfo categoryInfo) {
		// View.NO_ID (-1) clears the menu's current entry, because this list is not one of the
		// menu items.
		mFragmentLeft.currentIndex = View.NO_ID;
		// Each go2* method calls showContent first, so picking from an open menu closes it before
		// the centre changes.
		showContent();
		mImageViewNavgation.setImageResource(R.drawable.menu);
		mTextViewShowName.setText(categoryInfo.getCnName());
		// Category pages show their name as the title instead of the logo.
		mImageViewLogo.setVisibility(View.GONE);

		Fragment mFragmentShow = new ActivitySpecialShow();
		Bundle mBundle = new Bundle();
		// The fragment reads its category from the "ninfo" argument key, the same key the other
		// list fragments use.
		mBundle.putSerializable("ninfo", categoryInfo);
		mFragmentShow.setArguments(mBundle);
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mFragmentTransaction.replace(R.id.center_view,mFragmentShow);
		mFragmentTransaction.commit();
	}

	/**
	 * Unlike go2SpecailList and go2List, this leaves mFragmentLeft.currentIndex as it is;
	 * otherwise it follows the same steps but shows ActivitySpecialList.
	 */
	public void go2SpecailDetailList(CategoryInfo categoryInfo) {
		showContent();
		mImageViewNavgation.setImageResource(R.drawable.menu);
		mTextViewShowName.setText(categoryInfo.getCnName());
		mImageViewLogo.setVisibility(View.GONE);

		Fragment mFragmentShow = new ActivitySpecialList();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("ninfo", categoryInfo);
		mFragmentShow.setArguments(mBundle);
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mFragmentTransaction.replace(R.id.center_view, mFragmentShow);
		mFragmentTransaction.commit();
	}
	
	public void go2List(CategoryInfo categoryInfo) {
		// The list may come from outside the menu (a group's "more", the channel grid), so no menu
		// entry is current; go2SpecailList does the same.
		mFragmentLeft.currentIndex = View.NO_ID;
		showContent();
		mImageViewNavgation.setImageResource(R.drawable.menu);
		mTextViewShowName.setText(categoryInfo.getCnName());
		mImageViewLogo.setVisibility(View.GONE);

		Fragment mFragmentShow = new ActivityShow();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("ninfo", categoryInfo);
		mFragmentShow.setArguments(mBundle);
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mFragmentTransaction.replace(R.id.center_view, mFragmentShow);
		mFragmentTransaction.commit();
	}

	/**
	 * 去到各种列表
	 * 
	 * @param mNavgation
	 */
	public void sendMsg2Main(Navgation mNavgation) {
		showContent();
		int index = mNavgation.getIndexId();
		// TAGS_SHOW marks entries that show the logo
		boolean showLogo = mNavgation.getTags() == Navgation.TAGS_SHOW;
		String showName = mNavgation.getShowName();
		mImageViewNavgation.setImageResource(R.drawable.menu);
		mTextViewShowName.setText(showName);
		if (showLogo) {
			mImageViewLogo.setVisibility(View.VISIBLE);
		} else {
			mImageViewLogo.setVisibility(View.GONE);
		}
		// The event name carries the entry index, so for index 3 the event is "OnClick:Index(3)".
		MobclickAgent.onEvent(this, "OnClick:Index(" + index + ")");
		Fragment mFragment = null;
		// N_INDEX, N_LOCAL and N_HISTORY get fresh argument-less fragments. N_LIST hands the
		// Navgation itself to ActivityShow under "ninfo".
		switch (index) {
		case Navgation.N_INDEX:
			mFragment = new ActivityRecommendShow();
			break;
		case Navgation.N_LOCAL:
			mFragment = new ActivityCategory();
			break;
		case Navgation.N_HISTORY:
			mFragment = new ActivityHistory();
			break;

		case Navgation.N_LIST:
			mFragment = new ActivityShow();
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("ninfo",mNavgation);
			mFragment.setArguments(mBundle);
			break;
			
		// Search opens a separate activity and leaves mFragment null, so the centre keeps its
		// current fragment; any unknown index does the same.
		case Navgation.N_SEARCH:
			startActivity(new Intent(this,ActivitySearch.class));
			break;

		default:
		}
		if(mFragment!=null){
			mFragmentTransaction = mFragmentManager.beginTransaction();
			mFragmentTransaction.replace(R.id.center_view, mFragment);
			mFragmentTransaction.commit();
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		initSlidingMenuViews();
		initTitleViews();
		defaultAction();
	}

	private void initSlidingMenuViews() {
		mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
		// The left and right layouts are set as the behind views before the centre content, and
		// the fragments below are placed into their frame_left and frame_right containers.
		setBehindContentView(R.layout.frame_left);
		setOtherContentView(R.layout.frame_right);
		setContentView(R.layout.fragment_center);
		// Both side fragments are added in a single transaction, so they are committed together.
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mFragmentLeft = new ActivityNavgation();
		mFragmentTransaction.replace(R.id.frame_left, mFragmentLeft);
		mFragmentUserInfo=new ActivityUserInfo();
		mFragmentTransaction.replace(R.id.frame_right,mFragmentUserInfo);
		mFragmentTransaction.commit();
	}

	private void initTitleViews() {
		mViewSearch = findViewById(R.id.frameLayoutSearch);
		mViewNavgation = findViewById(R.id.frameLayoutNavgation);
		mViewUserInfo = findViewById(R.id.frameLayoutUserInfo);
		mViewSearch.setOnClickListener(this);
		mViewNavgation.setOnClickListener(this);
		mViewUserInfo.setOnClickListener(this);
		mImageViewLogo = (ImageView) findViewById(R.id.img_logo);
		mImageViewNavgation = (ImageView) findViewById(R.id.img_navgation);
		mTextViewShowName = (TextView) findViewById(R.id.txt_showname);
		// Starts with the home title; the navigation methods overwrite it later.
		mTextViewShowName.setText("首页");
	}

	private void exit() {
		// Worked case: with the last press at t=10000, a press at t=13000 differs by 3000 > 2000,
		// so only the time is recorded; a press at t=11500 differs by 1500, so the activity
		// finishes.
		if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
			mExitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	/**
	 * 
	 * @title OnAndroidPageChangeListener
	 * @description 根据页面位置切换侧滑菜单的触摸模式
	 * 
	 */
	class OnAndroidPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
			System.out.println("onPageScrollStateChanged ===> " + position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			System.out.println("onPageScrolled  ===> " + position);
		}

		@Override
		public void onPageSelected(int position) {
			System.out.println("onPageSelected ===> " + position);
			// Page 0 (and -1) use full-screen touch, so a swipe anywhere can drag the menu. Any
			// other page restricts the menu to the edge margin so swipes inside the pager turn
			// pages.
			if (position == 0) {
				getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			} else if (position == -1) {
				getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			} else {
				getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			}
		}

	}
}
