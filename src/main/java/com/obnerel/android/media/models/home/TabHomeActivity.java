/*
 * Runs a tabbed main screen as an activity group: a radio group picks a tab, and each tab is an
 * activity started through the LocalActivityManager, with its window's decor view placed in the
 * main_layout frame. onCreate must call initViews before go2DefaultTab, because that clicks the
 * recommend radio and onCheckedChanged then needs the listener, mImageViewNew and the activity
 * manager. After that it enables error reporting, checks for updates, shows stored update info and
 * adds ads according to the application's flags. A back press finishes only if it comes within two
 * seconds of the previous one.
 */
package com.obnerel.android.media.models.home;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import cc.appmaker.A1204.R;

import com.baidu.mobads.AdView;
import com.baidu.mobads.IconsAd;
import com.obnerel.android.core.base.AndroidActivityGroup;
import com.obnerel.android.core.models.statistic.busz.StatisticAgent;
import com.obnerel.android.core.models.update.beans.UpdateInfo;
import com.obnerel.android.core.models.update.views.UpdateInfoViewManager;
import com.obnerel.android.core.widget.toast.AndroidToast;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.category.ActivityCategory;
import com.obnerel.android.media.models.recommend.ActivityRecommend;
import com.obnerel.android.media.models.search.ActivitySearch;
import com.obnerel.android.media.models.usercenter.ActivityUserInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 
 * @title TabHomeActivity
 * @description 应用程序的主Activity
 * 
 */
public class TabHomeActivity extends AndroidActivityGroup implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	Context mContext;
	UmengUpdateListener mUmengUpdateListener;
	UmengDownloadListener mUmengDownloadListener;
	UpdateInfoViewManager mViewManager;
	LCMediaAppliaction mApplication;
	/**
	 * Marker shown when an update is found and hidden once the settings tab is opened.
	 */
	ImageView mImageViewNew;
	AndroidToast mToast;
	LinearLayout mADViewBaidu;
	LinearLayout mADViewBaiduTop;
	LocalActivityManager mLocalActivityManager;
	FrameLayout mLinearLayoutHome;
	private FrameLayout mFrameLayoutNagtiveBar;
	private RadioGroup mRadioGroup;
	private long mExitTime;
	/**
	 * Window in milliseconds for the double-press exit in exit().
	 */
	private static final int INTERVAL = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (LCMediaAppliaction) getApplication();
		setContentView(R.layout.activity_main);
		initViews();
		go2DefaultTab();
		initUM();
		initUpdateUM();
		initUpdateViews();
		initAdViews();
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

	private void initUpdateViews() {
		mViewManager = new UpdateInfoViewManager(this);
		UpdateInfo mUpdateInfo = mApplication == null ? null : mApplication
				.getUpdateInfo();
		mViewManager.showUpdateInfo(mUpdateInfo);
	}

	private void initUM() {
		/**
		 * 开启错误统计
		 */
		MobclickAgent.onError(this);
	}

	private void initUpdateUM() {
		mContext = this;
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(true);
		mUmengUpdateListener = new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					// Also reveals the new-version marker on the tab bar; the null check covers a
					// callback arriving before initViews has run.
					if (mImageViewNew != null) {
						mImageViewNew.setVisibility(View.VISIBLE);
					}
					UmengUpdateAgent.showUpdateDialog(TabHomeActivity.this,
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
				Toast.makeText(TabHomeActivity.this,
						"download result : " + result, Toast.LENGTH_SHORT)
						.show();
			}
		};
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Intent mIntent = null;
		// Each radio id maps to one tab activity. An id outside these four leaves mIntent null,
		// and loadActivity then does nothing.
		switch (checkedId) {
		case R.id.radio_recommend:
			mIntent = new Intent(this, ActivityRecommend.class);
			break;
		case R.id.radio_channel:
			mIntent = new Intent(this, ActivityCategory.class);
			break;
		case R.id.radio_apps:
			mIntent = new Intent(this, ActivitySearch.class);
			break;
		case R.id.radio_setting:
			if (mImageViewNew != null) {
				mImageViewNew.setVisibility(View.GONE);
			}
			mIntent = new Intent(this, ActivityUserInfo.class);
			break;

		}
		loadActivity(mIntent);
	}

	@Override
	public void onClick(View v) {

	}

	private void initAdViews() {
		// Each ad placement is checked on its own by key, so any mix of the floating icon, the top
		// banner and the bottom banner can appear.
		if (mApplication.isAdOpen("ad_float")) {
			IconsAd mIconsAd = new IconsAd(this);
			mIconsAd.loadAd(this);
		}
		if (mApplication.isAdOpen("ad_home_up")) {
			AdView adView = new AdView(this);
			mADViewBaiduTop = (LinearLayout) findViewById(R.id.adViewBaiduTop);
			// The banner containers are made visible only when their ad is switched on.
			mADViewBaiduTop.setVisibility(View.VISIBLE);
			mADViewBaiduTop.addView(adView);
		}
		if (mApplication.isAdOpen("ad_home_bottom")) {
			AdView adView = new AdView(this);
			mADViewBaidu = (LinearLayout) findViewById(R.id.adViewBaidu);
			mADViewBaidu.setVisibility(View.VISIBLE);
			mADViewBaidu.addView(adView);

		}
	}

	private void initViews() {
		mToast = new AndroidToast(this);
		mLocalActivityManager = getLocalActivityManager();
		mLinearLayoutHome = (FrameLayout) findViewById(R.id.main_layout);
		mFrameLayoutNagtiveBar = (FrameLayout) findViewById(R.id.layout_nagtivie);
		mRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
		mRadioGroup.setOnCheckedChangeListener(this);
		mImageViewNew = (ImageView) findViewById(R.id.new_image);
	}

	/**
	 * 前往默认Tab
	 */
	private void go2DefaultTab() {
		// performClick checks the recommend radio, and that check fires onCheckedChanged, which
		// loads the first tab.
		findViewById(R.id.radio_recommend).performClick();
	}

	@SuppressWarnings("deprecation")
	private void loadActivity(Intent intent) {
		if (intent != null) {
			// The short class name serves as the activity id, so reselecting a tab reuses its
			// existing local activity; with SINGLE_TOP that activity gets the new intent instead
			// of being recreated.
			Window subActivity = mLocalActivityManager.startActivity(intent
					.getComponent().getShortClassName(), intent.addFlags(
					Intent.FLAG_ACTIVITY_SINGLE_TOP));
			View view = subActivity.getDecorView();
			// Clears the previous tab's view so the container holds only the selected tab.
			mLinearLayoutHome.removeAllViews();
			mLinearLayoutHome.addView(view);
		}
	}

	@Override
	public void onBackPressed() {
		// Back never finishes on the first press; exit() decides.
		exit();
	}

	private void exit() {
		// Worked case: with the last press at t=5000, a press at t=8000 (3000 > 2000) shows the
		// "press again to exit" hint and records the time, while a press at t=6500 (1500) finishes
		// the activity.
		if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
			mToast.showHappyMsg("再按一次返回键,可直接退出程序!");
			mExitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}
}
