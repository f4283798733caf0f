/*
 * A splash screen that fetches update info and ad lists, stores their results on the application
 * object, and then opens HomeActivity. onCreate sets up the image cache and the handler and ad
 * manager before requesting update info. When that request starts, its listener records beginTime
 * and starts the ad load. Its completion shows the splash image, if one is given, through
 * UIHandler and then calls go2Home. go2Home keeps the splash visible for at least 3000 ms after
 * the request started, whether the request succeeds, fails or returns nothing.
 */
package com.obnerel.android.media.models.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.base.AndroidActivity;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.core.models.advertisement.busz.AdListListener;
import com.obnerel.android.core.models.advertisement.busz.AdManager;
import com.obnerel.android.core.models.imgcache.ImgCacheManager;
import com.obnerel.android.core.models.sdks.beans.AdListResponseBean;
import com.obnerel.android.core.models.sdks.beans.UpdateInfoResponseBean;
import com.obnerel.android.core.models.statistic.busz.StatisticAgent;
import com.obnerel.android.core.models.update.beans.UpdateInfo;
import com.obnerel.android.core.models.update.busz.UpdateInfoManager;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.home.HomeActivity;

import java.util.List;

public class ActivityWelcome extends AndroidActivity {
	private static final int ACTION_GO_HOME = 1000;
	private static final int ACTION_SHOW_SCREEN = 1001;
	Context context;
	ImgCacheManager mImgCacheManager;
	/**
	 * 管理更新信息
	 */
	UpdateInfoManager mUpdateInfoManager;
	LCMediaAppliaction mApplication;
	// 管理广告
	AdManager mAdManager;
	UIHandler mUIHandler;
	String url;
	long beginTime;
	View mView;
	TextView mTextViewState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Both the loading and the failure image are welcome_bg, so the background stays in place
		// while the remote splash loads or if it fails.
		mImgCacheManager = ImgCacheManager.create(this);
		mImgCacheManager.configLoadingImage(R.drawable.welcome_bg);
		mImgCacheManager.configLoadfailImage(R.drawable.welcome_bg);
		mImgCacheManager.configIsScale(false);
		StatisticAgent.init(this, getString(R.string.appid),
				getString(R.string.userid));
		mApplication = (LCMediaAppliaction) this.getApplication();
		setContentView(R.layout.activity_welcome);
		initViews();
		// initAd must run before initUpdate. UpdateListener.onStart calls mAdManager.init(), and
		// the completion path posts to mUIHandler, and both are created in initAd.
		initAd();
		initUpdate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash early drops the pending open of Home.
		mUIHandler.removeCallbacksAndMessages(null);
	}

	private void initViews() {
		mView = findViewById(R.id.view_welcome);
		mTextViewState = (TextView) findViewById(R.id.tv_state);
	}

	private void initUpdate() {
		mUpdateInfoManager = UpdateInfoManager.getInstance(this);
		mUpdateInfoManager.getUpdateInfo(getString(R.string.appoid),
				new UpdateListener());
	}

	private void initAd() {
		mUIHandler = new UIHandler();
		mAdManager = AdManager.getInstance(this);
		mAdManager.setListener(new AdListener());
	}

	private void go2Home() {
		// For example, if the reply arrives 1200 ms after onStart, Home is sent with a 1800 ms
		// delay. At 3000 ms or more it is sent at once. If onStart never ran, beginTime is 0, so
		// during is huge and Home opens immediately.
		long endTime = System.currentTimeMillis();
		long during = endTime - beginTime;
		if (during > 3000) {
			mUIHandler.sendEmptyMessage(ACTION_GO_HOME);
		} else {
			mUIHandler.sendEmptyMessageDelayed(ACTION_GO_HOME, 3000 - during);
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds it, here onCreate's
	 * main thread, so both actions run on the UI thread.
	 */
	class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ACTION_GO_HOME:
				startActivity(new Intent(context, HomeActivity.class));
				finish();
				break;
			case ACTION_SHOW_SCREEN:
				if (mImgCacheManager != null && mView != null
						&& !TextUtils.isEmpty(url)) {
					mImgCacheManager.display(mView, url);
				}
				break;

			default:
				break;
			}
		}
	}

	public class AdListener extends AdListListener {
		/**
		 * This beginTime belongs to the listener alone. go2Home measures from the activity's
		 * field, which is set by UpdateListener.onStart.
		 */
		long beginTime;

		@Override
		public void onStart(RequestParam requestParam) {
			beginTime = System.currentTimeMillis();
			System.out.println("AD=====> onStart() ");
		}

		@Override
		public void onComplete(ResponseBean responseBean) {
			System.out.println("AD=====> onComplete() ");
			// A null response leaves the application's four ad lists as they were.
			AdListResponseBean adResponseBean = responseBean == null ? null
					: (AdListResponseBean) responseBean;
			if (adResponseBean != null) {
				List<ADInfo> listGallery = adResponseBean.getAdListGallery();
				List<ADInfo> listFirst = adResponseBean.getAdListFirst();
				List<ADInfo> listFirstNot = adResponseBean.getAdListFirstNo();
				List<ADInfo> listContet = adResponseBean.getAdListContent();
				mApplication.setAdInfoGallery(listGallery);
				mApplication.setAdInfoFirst(listFirst);
				mApplication.setAdInfoNotFirst(listFirstNot);
				mApplication.setAdInfoContent(listContet);
			}
		}

		@Override
		public void onException(Exception e) {
			e.printStackTrace();
			System.out.println("AD=====> onException() ");
		}
	}

	public class UpdateListener extends AndroidAsyncListener {

		@Override
		public void onStart(RequestParam requestParam) {
			beginTime = System.currentTimeMillis();
			mAdManager.init();
			System.out.println("Update=====> onStart() ");
		}

		@Override
		public void onComplete(ResponseBean responseBean) {
			System.out.println("Update=====> onComplete() ");
			UpdateInfoResponseBean mResponseBean = responseBean == null ? null
					: (UpdateInfoResponseBean) responseBean;
			// With no response bean, nothing is stored on the application, and Home still opens
			// after the minimum splash time.
			if (mResponseBean == null) {
				go2Home();
				return;
			}
			UpdateInfo info = mResponseBean.getUpdateInfo();
			mApplication.setUpdateInfo(info);
			// When info is null, the application's update info is set to null, while the splash,
			// host type and ad flag are left untouched.
			if (info != null) {
				url = info.getSplash();
				mApplication.setBaiduList(info.getBaiduList());
				mUIHandler.sendEmptyMessage(ACTION_SHOW_SCREEN);
				mApplication.setHostType(info.getHostType());
				mApplication.setShowAD(info.isAdShow());
			}
			go2Home();
		}

		@Override
		public void onException(Exception e) {
			e.printStackTrace();
			System.out.println("Update=====> onException() ");
			// A failed update request still leads to Home after the same minimum splash time.
			go2Home();
		}
	}

}
