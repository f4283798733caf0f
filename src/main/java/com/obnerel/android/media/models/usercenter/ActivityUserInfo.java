/*
 * Fragment for HomeActivity's user-info tab: it binds rows for login, user center, sharing,
 * feedback, featured apps, plugins and two cache clears, and routes their taps through onClick.
 * Each cache clear goes through its own AndroidAsyncHandler subclass: doOperation calls clear or
 * clearQVODFile, which wrap the deletion between start and complete messages sent by a matching
 * listener back to that handler. That handler's handleMessage then swaps the row label and shows a
 * toast. The featured-apps row depends on the application's ad flag, and the share row is
 * rechecked against the update info on every onResume.
 */
package com.obnerel.android.media.models.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.async.AndroidAsyncHandler;
import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.base.AndroidFragment;
import com.obnerel.android.core.models.appwall.views.ActivityAppList;
import com.obnerel.android.core.util.AndroidCacheUtils;
import com.obnerel.android.core.util.AndroidUtils;
import com.obnerel.android.core.widget.toast.AndroidToast;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.home.HomeActivity;
import com.obnerel.android.media.models.plugs.ActivityPlugs;
import com.umeng.fb.FeedbackAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityUserInfo extends AndroidFragment implements View.OnClickListener {

	TextView mTextViewVersion;
	AndroidToast mToast;
	View mViewUserInfo, mViewYHDL;
	View mViewMyTopic, mViewMyFavor, mViewMyMessage;
	View root;
	View mViewQCHC, mViewQCQVOD, mViewYYFX, mViewYYFXDivder, mViewYJFK,mViewJPYY;
	TextView mTextViewPoweredBy;
	TextView mTextViewClear;
	TextView mTextViewClearQvod;

	View mViewSettingPlugs, mViewSettingVersion;

	/**
	 * Both handlers are created with the fragment, before onCreateView, and each one is reused for
	 * every tap of its row.
	 */
	ClearHandler mHandler = new ClearHandler();
	ClearQvodHandler mQvodHandler = new ClearQvodHandler();
	FeedbackAgent agent;

	Context mContext;
	HomeActivity mHomeActivity;

	LCMediaAppliaction mApplication;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mContext must be set before initViews, because initTips builds the toast from it;
		// initDatas runs after initViews because it writes into the version label found there.
		mContext = getActivity();
		mApplication = (LCMediaAppliaction)getActivity().getApplicationContext();
		root = inflater.inflate(R.layout.fragment_userinfo, container, false);
		initViews();
		initDatas();
		return root;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be HomeActivity, and any other host throws
		// ClassCastException here; onClick launches its activities through this host.
		mHomeActivity = (HomeActivity) activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each call moves focus in turn, so the last of the three views that can take focus ends
		// up holding it.
		mViewMyTopic.requestFocus();
		mViewMyFavor.requestFocus();
		mViewMyMessage.requestFocus();
	}

	private void initUM() {
		agent = new FeedbackAgent(mContext);
		agent.sync();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_qchc:
			doClear();
			break;
		case R.id.layout_qcqvod:
			doClearQvod();
			break;
		// This row is made visible only when onResume finds update info with a non-empty share
		// link; the share text appends that link to the app name.
		case R.id.layout_yyfx:
			// share
			AndroidUtils.share(mContext, "分享（Share）",
					"嗨，我发现一个很好的App-" + getString(R.string.app_name)
					+ "，你也来试试手气哈！下载地址:" + mApplication.getUpdateInfo().getShareLink());
			break;
		case R.id.layout_yjfk:
			// Each tap creates and syncs a fresh feedback agent before opening the feedback
			// screen.
			initUM();
			agent.startFeedbackActivity();
			break;
		case R.id.layout_jpyy:
			mHomeActivity.startActivity(new Intent(mContext, ActivityAppList.class));
			break;
		case R.id.layout_userinfo:
			mHomeActivity.startActivity(new Intent(mContext, ActivityUserCenter.class));
			break;
		case R.id.layout_yhlu:
			mHomeActivity.startActivity(new Intent(mContext, ActivityUserInfoLogin.class));
			break;
		case R.id.setting_plugs:
			mHomeActivity.startActivity(new Intent(mContext, ActivityPlugs.class));
			break;
		default:
			break;
		}

	}

	private void initViews() {
		initTips();
		mViewUserInfo = root.findViewById(R.id.layout_userinfo);
		mViewYHDL = root.findViewById(R.id.layout_yhlu);
		mViewMyTopic = root.findViewById(R.id.my_topic);
		mViewMyFavor = root.findViewById(R.id.my_favor);
		mViewMyMessage = root.findViewById(R.id.my_messags);
		mTextViewPoweredBy = (TextView) root.findViewById(R.id.poweredBy);
		mTextViewVersion = (TextView) root.findViewById(R.id.tv_version);
		mViewQCHC = root.findViewById(R.id.layout_qchc);
		mViewQCQVOD = root.findViewById(R.id.layout_qcqvod);
		mViewYYFX = root.findViewById(R.id.layout_yyfx);
		mViewYYFXDivder = root.findViewById(R.id.view_yyfx);
		mViewYJFK = root.findViewById(R.id.layout_yjfk);
		
		// 精品展示
		mViewJPYY = root.findViewById(R.id.layout_jpyy);
		
		// 展示
		if(mApplication!=null && mApplication.isShowAD()){
			// Shown only when the application enables ads; otherwise the row keeps the visibility
			// set in the layout.
			mViewJPYY.setVisibility(View.VISIBLE);
		}

		if (mApplication!=null &&mApplication.getUpdateInfo() != null
				&& mApplication.getUpdateInfo().isHasCopyRight()) {
			mTextViewPoweredBy.setVisibility(View.INVISIBLE);
		} else {
			mTextViewPoweredBy.setVisibility(View.INVISIBLE);
		}

		mTextViewClear = (TextView) root.findViewById(R.id.textview_clear);
		mTextViewClearQvod = (TextView) root
				.findViewById(R.id.textview_clearqvod);

		mViewYHDL.setOnClickListener(this);
		mViewUserInfo.setOnClickListener(this);
		mViewMyTopic.setOnClickListener(this);
		mViewMyFavor.setOnClickListener(this);
		mViewMyMessage.setOnClickListener(this);

		mViewQCHC.setOnClickListener(this);
		mViewQCQVOD.setOnClickListener(this);
		mViewYYFX.setOnClickListener(this);
		mViewYJFK.setOnClickListener(this);
		
		mViewJPYY.setOnClickListener(this);

		mViewSettingPlugs = root.findViewById(R.id.setting_plugs);
		mViewSettingVersion = root.findViewById(R.id.setting_version);

		mViewSettingPlugs.setOnClickListener(this);
		mViewSettingVersion.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Rechecked on each resume, so the share row and its divider appear once update info with
		// a link is present; GONE also removes their space from the layout.
		if (mApplication!=null && mApplication.getUpdateInfo() != null
				&& !TextUtils.isEmpty(mApplication.getUpdateInfo().getShareLink())) {
			mViewYYFX.setVisibility(View.VISIBLE);
			mViewYYFXDivder.setVisibility(View.VISIBLE);
		} else {
			mViewYYFX.setVisibility(View.GONE);
			mViewYYFXDivder.setVisibility(View.GONE);
		}
	}

	private void initTips() {
		mToast = new AndroidToast(mContext);
	}

	private void initDatas() {

		// Five entries in the fixed order weather, downloader, theme, search, mail, each tagged
		// TAGS_NONE and given the same icon that Plugs.getImgByIndex returns for its id.
		listPlugs = new ArrayList<Plugs>();

		Plugs s1 = new Plugs(Plugs.S_WEATHER,
				R.drawable.biz_pc_list_weather_icon, Plugs.TAGS_NONE, "本地天气");
		Plugs s2 = new Plugs(Plugs.S_DOWNLOADER,
				R.drawable.biz_pc_list_offline_icon, Plugs.TAGS_NONE, "离线下载");
		Plugs s3 = new Plugs(Plugs.S_THEME,
				R.drawable.biz_pc_list_theme_icon_day, Plugs.TAGS_NONE,
				"日间模式");
		Plugs s4 = new Plugs(Plugs.S_SEARCH,
				R.drawable.biz_pc_list_search_icon, Plugs.TAGS_NONE, "搜索新闻");
		Plugs s5 = new Plugs(Plugs.S_MAIL, R.drawable.biz_pc_list_mail_icon,
				Plugs.TAGS_NONE, "移动邮箱");

		Collections.addAll(listPlugs, s1, s2, s3, s4, s5);

		// Example: a version name of 2.1 gives the label Version:2.1.
		mTextViewVersion.setText("Version:"
				+ AndroidUtils.getVersionNameFromSys(mContext));
	}

	private void doClear() {
		// cancelOperation is called on the same handler before start, so every tap reuses the one
		// instance created with the fragment.
		mHandler.cancelOperation();
		mHandler.start();
	}

	private void doClearQvod() {
		mQvodHandler.cancelOperation();
		mQvodHandler.start();
	}

	/**
	 * Runs as ClearHandler's operation: it posts MSG_ON_START to mHandler, deletes the cache
	 * files, then posts MSG_ON_COMPLETE, so the label shows the clearing text until the deletion
	 * returns.
	 */
	private void clear() {
		ClearListener listener = new ClearListener();
		if (listener != null)
			listener.onStart(null);
		AndroidCacheUtils.clearCacheFile(mContext);
		if (listener != null)
			listener.onComplete(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mHandler != null) {
			mHandler.cancelOperation();
		}
	}

	private void clearQVODFile() {
		ClearQvodListener listener = new ClearQvodListener();
		if (listener != null)
			listener.onStart(null);
		// Start and complete are posted even when external storage is unavailable, so the label
		// and toast still reset.
		if (AndroidCacheUtils.isExtStorageAvailable()) {

			String sdCachepath = Environment.getExternalStorageDirectory()
					+ File.separator;
			// Example: with external storage at /storage/emulated/0, this is
			// /storage/emulated/0/p2pcache.
			File qvodFile = new File(sdCachepath + "p2pcache");
			System.out.println("QvodFile===>" + qvodFile);
			if (qvodFile.exists())
				AndroidCacheUtils.deleteFiles(qvodFile);

			// 这里只删除另外一个sd卡中的缓存
			qvodFile = new File("/storage/sdcard1/p2pcache");
			// The second card path is fixed; each directory is deleted only if it exists, so a
			// missing one is skipped.
			if (qvodFile.exists())
				AndroidCacheUtils.deleteFiles(qvodFile);

		}

		if (listener != null)
			listener.onComplete(null);
	}

	/**
	 * 清理缓存异步处理
	 * 
	 */
	class ClearHandler extends AndroidAsyncHandler {
		/**
		 * Supplies clear() as the work for this handler's operation.
		 */
		@Override
		public void doOperation() {
			clear();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The label switches to a clearing message on start and is restored on complete; the
			// exception code shows the same toast as completion.
			switch (msg.what) {
			case MSG_ON_START: // start
				mTextViewClear.setText("清除缓存中。。。");
				break;
			case MSG_ON_EXCEPTION: // exception
				mToast.showHappyMsg("缓存清理完毕!");
				break;
			case MSG_ON_COMPLETE: // complete
				mTextViewClear.setText("清除缓存");
				mToast.showHappyMsg("缓存清理完毕!");
				break;
			}
		}
	}

	/**
	 * 清理快播缓存异步处理
	 * 
	 */
	class ClearQvodHandler extends AndroidAsyncHandler {
		@Override
		public void doOperation() {
			clearQVODFile();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Same sequence as ClearHandler, but it drives the second cache row's label and toast
			// text.
			switch (msg.what) {
			case MSG_ON_START: // start
				mTextViewClearQvod.setText("清除缓存中。。。");
				break;
			case MSG_ON_EXCEPTION: // exception
				mToast.showHappyMsg("快播缓存清理完毕!");
				break;
			case MSG_ON_COMPLETE: // complete
				mTextViewClearQvod.setText("一键清除快播缓存");
				mToast.showHappyMsg("快播缓存清理完毕!");
				break;
			}
		}
	}

	/**
	 * Turns each clear step into the matching AndroidAsyncHandler message on mHandler, so the
	 * label and toast work happens in ClearHandler.handleMessage rather than in clear itself.
	 */
	class ClearListener extends AndroidAsyncListener {

		public ClearListener() {
		};

		public void onStart(RequestParam requestParam) {
			mHandler.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_START);
		}

		public void onComplete(ResponseBean responseBean) {
			Message msg = mHandler
					.obtainMessage(AndroidAsyncHandler.MSG_ON_COMPLETE);
			mHandler.sendMessage(msg);
		}

		public void onException(Exception e) {
			Message msg = mHandler
					.obtainMessage(AndroidAsyncHandler.MSG_ON_EXCEPTION);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * The same bridge as ClearListener, aimed at mQvodHandler so the second cache row is the one
	 * updated.
	 */
	class ClearQvodListener extends AndroidAsyncListener {

		public ClearQvodListener() {
		};

		public void onStart(RequestParam requestParam) {
			mQvodHandler.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_START);
		}

		public void onComplete(ResponseBean responseBean) {
			Message msg = mQvodHandler
					.obtainMessage(AndroidAsyncHandler.MSG_ON_COMPLETE);
			mQvodHandler.sendMessage(msg);
		}

		public void onException(Exception e) {
			Message msg = mQvodHandler
					.obtainMessage(AndroidAsyncHandler.MSG_ON_EXCEPTION);
			mQvodHandler.sendMessage(msg);
		}
	}

	// 显示插件列表
	List<Plugs> listPlugs;

}
