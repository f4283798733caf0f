/*
 * Decides how one episode, passed in through the Intent extras "einfo" and "vinfo", gets played,
 * and charges points for it. onCreate reads the extras and prices the video with getNeedScore. It
 * then has UIHandler run refreshScore no sooner than three seconds after onCreate began.
 * refreshScore either plays free or shows the play or score-center button. go2Player and
 * go2FreePlayer send bdhd: and qvod: URLs to external player intents and every other URL through
 * PlayInfoHandler, whose SDK response reaches showViews. The score field is shared by these paths:
 * go2FreePlayer zeroes it, and the charging calls subtract whatever it holds at that moment.
 */
package com.obnerel.android.media.models.playinfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import cc.appmaker.A1204.R;

import cn.android.vip.feng.ui.DevInstance;

import com.baidu.mobads.appoffers.OffersManager;
import com.obnerel.android.core.async.AndroidAsyncHandler;
import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.base.AndroidActivity;
import com.obnerel.android.core.base.OnPageChangeListener;
import com.obnerel.android.core.models.sdks.beans.Score;
import com.obnerel.android.core.models.update.beans.UpdateInfo;
import com.obnerel.android.core.widget.listview.AndroidListView;
import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.core.widget.toast.AndroidToast;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.base.database.DBManagerImpl;
import com.obnerel.android.media.base.database.IDBManager;
import com.obnerel.android.media.models.player.VideoViewPlayingActivity;
import com.obnerel.android.media.models.wall.ActivityWell;
import com.obnerel.android.sdk.ivideo.IVideoSDKMananger;
import com.obnerel.android.sdk.ivideo.VideoSDKManagerImpl;
import com.obnerel.android.sdk.ivideo.beans.Episode;
import com.obnerel.android.sdk.ivideo.beans.PlayerSourceRequestParam;
import com.obnerel.android.sdk.ivideo.beans.PlayerSourceResponseBean;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class ActivityPlayInfo extends AndroidActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, 
	AndroidListView.AndroidListViewListener,OnPageChangeListener{

	/**
	 * Start time of onCreate, used to keep the loading tips visible for about three seconds before
	 * refreshScore runs.
	 */
	long beginTime = 0;
	/**
	 * Codes for UIHandler, kept apart from the MSG_* codes handled by PlayInfoHandler.
	 */
	private static final int HANDLER_GO2FREEPLAYER = 1000;
	private static final int HANDLER_REFRESH = 1001;

	// Message codes posted by PlayInfoListener to PlayInfoHandler
	private static final int MSG_START = 20001;
	private static final int MSG_ERROR = 20002;
	private static final int MSG_COMPLETE = 20003;

	/**
	 * Created during field initialization with the no-argument Handler constructor, so it is bound
	 * to the looper of the thread that builds the activity.
	 */
	UIHandler mUIHandler = new UIHandler();

	LCMediaAppliaction mAppliaction;
	Episode mEpisode;
	VideoInfo mVideoInfo;
	IVideoSDKMananger mSdkMananger;
	/**
	 * Rebuilt by each getPlayInfo call; onLoadMore reuses the last one built.
	 */
	PlayerSourceRequestParam requestParam;
	/**
	 * Replaced by every getRealPath call and set to null in onDestroy; the listener posts its
	 * results to whichever instance is current.
	 */
	PlayInfoHandler mHandler;

	LoadTipsView mLoadingView;
	TextView mTextViewTitle;
	TextView mTextViewInfo;
	View mViewRetry;
	View mViewPlay;
	View mViewScore;

	AndroidToast mToast;

	IDBManager mDBManager;

	/**
	 * Points price from getNeedScore, charged by go2ThirdPlayer and the web branch of showViews.
	 * go2FreePlayer sets it to 0.
	 */
	int score = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		beginTime = System.currentTimeMillis();
		setContentView(R.layout.activity_palyinfo);
		initViews();
		getDatas();
		initDatas();
		long endTime = System.currentTimeMillis();
		long during = endTime - beginTime;
		// Example: if setup took 500 ms, the refresh is delayed 3000 - 500 = 2500 ms; if it took
		// 3200 ms, it is sent at once.
		if (during > 3000) {
			mUIHandler.sendEmptyMessage(HANDLER_REFRESH);
		} else {
			mUIHandler.sendEmptyMessageDelayed(HANDLER_REFRESH, 3000 - during);
		}

	}

	/**
	 * Runs after initViews because it writes to mLoadingView and mTextViewInfo. When "vinfo" is
	 * missing, the score stays 0 and refreshScore later returns early without playing.
	 */
	private void getDatas() {
		mLoadingView.showText("获取积分信息...");
		Intent mIntent = getIntent();
		mEpisode = mIntent.hasExtra("einfo") ? (Episode) mIntent.getSerializableExtra("einfo") : null;
		mVideoInfo = mIntent.hasExtra("vinfo") ? (VideoInfo) mIntent.getSerializableExtra("vinfo") : null;
		score = mVideoInfo != null ? getNeedScore(this, mVideoInfo.getcId(), mVideoInfo.getvId()) : 0;

		if (mEpisode == null || mVideoInfo == null) {
			mTextViewInfo.setText("当前视频无法播放！");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onPause() {
		super.onPause();
		if (mHandler != null) {
			mHandler.cancelOperation();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		// Called right after finish so that the right-slide animation replaces the default exit
		// transition.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling mHandler is what makes the listener's null checks discard results that arrive
		// after destruction. A refresh still pending from onCreate is dropped as well.
		if (mHandler != null) {
			mHandler.destory();
			mHandler = null;
		}
		mUIHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * The tips view is set up first because it shows a status text while the other views are
	 * looked up; it also creates mToast, which the handlers use later.
	 */
	private void initViews() {
		initTipsView();
		initTileView();
		initPlayViews();
	}

	private void initPlayViews() {
		mTextViewInfo = (TextView) findViewById(R.id.tv_info);

		mViewRetry = findViewById(R.id.view_retry);
		mViewRetry.setOnClickListener(this);
		
		mViewPlay = findViewById(R.id.view_play);
		mViewPlay.setOnClickListener(this);
		
		mViewScore= findViewById(R.id.view_score);
		mViewScore.setOnClickListener(this);
	}

	private void initTileView() {
		mTextViewTitle = (TextView) findViewById(R.id.title);
		mTextViewTitle.setText("视频播放");
	}

	public void initTipsView() {
		mLoadingView = (LoadTipsView) findViewById(R.id.tips_info);
		mLoadingView.showText("初始化...");
		mLoadingView.showLoadingView();

		mToast = new AndroidToast(this);
	}

	/**
	 * Runs after getDatas, so getNeedScore has to fetch the application from the context rather
	 * than reading mAppliaction.
	 */
	private void initDatas() {
		mLoadingView.showText("初始化播放信息...");
		mAppliaction = (LCMediaAppliaction) getApplication();
		mDBManager = DBManagerImpl.getInstance(this);
		mSdkMananger = VideoSDKManagerImpl.getInstance(this);
	}

	private void getRealPath() {
		// The play-source request is issued from this handler's doOperation, which calls
		// getPlayInfo; replies come back through PlayInfoListener.
		mHandler = new PlayInfoHandler();
		mHandler.start();
	}

	/**
	 * Checks run in this order. A video already in the local record plays free, without reading
	 * points. Otherwise a score of 0 plays free. Otherwise the user is shown either the play
	 * button or the score-center button. No points are subtracted here; that happens only when a
	 * player is launched. Without the video info nothing is checked and nothing plays.
	 */
	private void refreshScore() {
		if (mVideoInfo == null) {
			hideTips();
			return;
		}
		mLoadingView.showText("查询播放记录...");
		// Looked up by video id; a hit plays free whatever the computed score is.
		VideoInfo mDBInfo = mDBManager.queryTaskExistById(mVideoInfo.getvId());
		if (mDBInfo != null) {
			mLoadingView.showText("播放记录中存在...");
			go2FreePlayer(mEpisode);
		} else {
			mLoadingView.showText("积分查询...");
			int points = OffersManager.getPoints(this);
			String tempString = "";
			// In this branch the player is launched at once, so tempString is never shown and the
			// tips view stays up.
			if (score == 0) {
				mLoadingView.showText("免费播放...");
				tempString = "剩余积分：" + points + "积分,\n当前视频免费播放.";
				go2FreePlayer(mEpisode);
			} else {
				mLoadingView.showText("积分播放...");
				// Example: with 30 points and a score of 50, the score-center button appears; with
				// exactly 50 points, the play button appears, because equal points are enough.
				if (points < score) {
					tempString = "剩余积分：" + points + "积分,\n播放当前视频需要" + score + "积分.您可以前往积分中心获取积分";
					mViewScore.setVisibility(View.VISIBLE);
				} else {
					tempString = "剩余积分：" + points + "积分,\n播放当前视频需要" + score + "积分.您确定需要播放吗？";
					mViewPlay.setVisibility(View.VISIBLE);
				}
				hideTips();
				mTextViewInfo.setText(tempString);
			}
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		requestParam.setPreLoad(false);
		mHandler.start();
	}

	/**
	 * Missing application or episode data falls back to empty strings, so a request is still sent.
	 */
	private void getPlayInfo() {

		PlayInfoListener listener = new PlayInfoListener();
		requestParam = new PlayerSourceRequestParam(this);
		requestParam.setTempUrl(mAppliaction != null ? mAppliaction.getHost() : "");
		requestParam.setId(mEpisode != null ? mEpisode.getResUrl() : "");
		requestParam.setSource(mEpisode != null ? mEpisode.getPlayTypeString() : "");
		requestParam.setUseCache(false);
		mSdkMananger.getPlayInfo(requestParam, listener);

	}

	/**
	 * Converts each SDK callback into a message on the current mHandler, so that the UI changes
	 * happen in PlayInfoHandler.handleMessage.
	 */
	class PlayInfoListener extends AndroidAsyncListener {

		public PlayInfoListener() {
			super();
		}

		@Override
		public void onStart(RequestParam param) {
			if (mHandler != null) {
				mHandler.sendEmptyMessage(MSG_START);
			}

		}

		@Override
		public void onComplete(ResponseBean infoBean) {
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage(MSG_COMPLETE);
				msg.obj = infoBean;
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void onException(Exception e) {
			if (mHandler != null) {
				mHandler.sendEmptyMessage(MSG_ERROR);
			}
		}

	}

	class PlayInfoHandler extends AndroidAsyncHandler {

		@Override
		public void doOperation() {
			getPlayInfo();
		}

		@Override
		public void handleMessage(Message msg) {
			// START shows the loading view and hides retry; ERROR does the reverse and shows a
			// toast; COMPLETE hands the response to showViews.
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_START:
				if (mLoadingView != null) {
					mLoadingView.showText("开始获取播放资源...");
					mLoadingView.showLoadingView();
				}
				if (mViewRetry != null) {
					mViewRetry.setVisibility(View.GONE);
				}
				break;

			case MSG_ERROR:
				if (mLoadingView != null) {
					mLoadingView.showText("播放资源获取失败...");
					mLoadingView.showNetworkText();
				}
				if (mViewRetry != null) {
					mViewRetry.setVisibility(View.VISIBLE);
				}
				mToast.showFailMsg("信息获取失败!");
				break;

			case MSG_COMPLETE:
				// A null obj goes on to showViews as null, which shows the retry button.
				PlayerSourceResponseBean bean = msg.obj == null ? null : (PlayerSourceResponseBean) msg.obj;
				showViews(bean);
				break;
			}
		}

	}

	public void showViews(PlayerSourceResponseBean responsBean) {
		// Status 1 is the only value treated as success; a null bean or any other status leaves
		// the activity open with retry visible.
		if (responsBean != null && 1 == responsBean.getStatus()) {
			hideNetworkInfo();

			if (mLoadingView != null) {
				mLoadingView.showText("播放地址获取成功！");
			}
			String action = responsBean.getAction();
			String actionUrl = responsBean.getActionUrl();
			System.out.println("ActionUrl:==>" + actionUrl);

			// A "player" action opens the in-app VideoViewPlayingActivity, which charges score
			// before starting it.
			if ("player".equals(action)) {
				go2ThirdPlayer(actionUrl);
			}

			// A web play is charged and recorded like the player branches, once the browser opens.
			if ("web".equals(action) && go2Browser(actionUrl)) {
				OffersManager.subPoints(this, score);
				mDBManager.addTask(mVideoInfo);
			}

			// Reached for every successful status, even when the action matches neither branch or
			// the browser fails to open.
			finish();

		} else {
			showNetworkInfo();
		}
	}

	private void showNetworkInfo() {
		if (mViewRetry != null) {
			mViewRetry.setVisibility(View.VISIBLE);
		}
	}

	private void hideNetworkInfo() {
		if (mViewRetry != null) {
			mViewRetry.setVisibility(View.GONE);
		}
	}

	protected void hideTips() {
		if (mLoadingView != null) {
			mLoadingView.hide();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onClick(View v) {
		// view_play charges the current score field through go2Player; view_retry starts a new
		// play-source request.
		switch (v.getId()) {
		case R.id.view_score:
			Intent mIntent = new Intent(this, ActivityWell.class);
			startActivity(mIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.view_play:
			go2Player(mEpisode,score);
			break;
		case R.id.view_retry:
			getRealPath();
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
	
	private void go2FreePlayer(Episode episode) {
		// go2ThirdPlayer charges the field, so a free play clears it.
		score = 0;
		String playerUrl = episode != null ? episode.getResUrl() : "";
		// The prefix test is case-insensitive, so "BDHD:..." matches as well; URLs without either
		// prefix go through the SDK request.
		if (!TextUtils.isEmpty(playerUrl) && playerUrl.toLowerCase().startsWith("bdhd:")) {
			go2BaiduPlayer(playerUrl,0);
		} else if (!TextUtils.isEmpty(playerUrl) && playerUrl.toLowerCase().startsWith("qvod:")) {
			go2QVODPlayer(playerUrl,0);
		} else {
			getRealPath();
		}
	}

	/**
	 * The score parameter shadows the field. The bdhd: and qvod: launchers charge the parameter,
	 * while URLs that go through getRealPath are charged from the field in showViews.
	 */
	private void go2Player(Episode episode,int score) {
		String playerUrl = episode != null ? episode.getResUrl() : "";
		if (!TextUtils.isEmpty(playerUrl) && playerUrl.toLowerCase().startsWith("bdhd:")) {
			go2BaiduPlayer(playerUrl,score);
		} else if (!TextUtils.isEmpty(playerUrl) && playerUrl.toLowerCase().startsWith("qvod:")) {
			go2QVODPlayer(playerUrl,score);
		} else {
			getRealPath();
		}
	}

	/**
	 * Points are subtracted and the video recorded only when startActivity returns without
	 * throwing. If it throws, nothing is charged, a toast explains, and go2Browser opens a
	 * download page.
	 */
	private void go2QVODPlayer(String playerUrl,int score) {
		if (!TextUtils.isEmpty(playerUrl)) {
			Intent playIntent = new Intent("QvodPlayer.VIDEO_PLAY_ACTION");
			playIntent.setDataAndType(Uri.parse(playerUrl), "video/*");
			// A play_position of 0 asks the player to start from the beginning.
			playIntent.putExtra("play_position", 0);
			try {
				startActivity(playIntent);
				OffersManager.subPoints(this, score);
				mDBManager.addTask(mVideoInfo);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				mToast.showHappyMsg("当前视频播放需要快播播放组件支持！");
				go2Browser("http://downloads.example:8080/GameServer/servlet/DownApkServlet?filetype=apk&filename=kuaibo&packagename=com.kuaibo");
			}
		}
	}

	private void go2BaiduPlayer(String playerUrl,int score) {
		String title = "IVideoPlayer 视频集成站";
		Intent intent = new Intent("com.baidu.search.video");
		intent.putExtra("title", title);
		intent.putExtra("bdhdurl", playerUrl);
		// An explicit component is set, so if that app is missing, startActivity throws and the
		// catch below runs, charging nothing.
		intent.setClassName("com.baidu.video", "com.baidu.video.ui.ThirdInvokeActivtiy");
		try {
			startActivity(intent);
			OffersManager.subPoints(this, score);
			mDBManager.addTask(mVideoInfo);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			mToast.showHappyMsg("当前视频播放需要百度播放组件支持！");
			go2Browser("http://downloads.example:8080/GameServer/servlet/DownApkServlet?filetype=apk&filename=baidushipin&packagename=com.baidu");
		}
	}

	/**
	 * Subtracts points and records the video before startActivity, outside any try block. It does
	 * not finish; showViews calls finish afterwards.
	 */
	private void go2ThirdPlayer(String source) {
		OffersManager.subPoints(this, score);
		mDBManager.addTask(mVideoInfo);
		
		Intent intent = new Intent(this, VideoViewPlayingActivity.class);
		intent.setData(Uri.parse(source));
		startActivity(intent);
	
	}
	
	private void go2BrowserPlayer(String id,String source,int score) {
		String encodId = "";
		try {
			encodId = URLEncoder.encode(id, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			mToast.showHappyMsg("当前视频播放需要浏览器组件支持！");
			return;
		}
		// A source equal to "notype" (any case) is replaced by the configured host name; the id is
		// URL-encoded as UTF-8.
		Uri uri = Uri.parse("http://video.example/video/index.php?id=" + encodId + "&source=" + (source.equalsIgnoreCase("notype") ? VideoConfigs.getHostName(this) : source));
		System.out.println("Player Uri ===> "+uri);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(intent);
			OffersManager.subPoints(this, score);
			mDBManager.addTask(mVideoInfo);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			mToast.showHappyMsg("当前下载需要浏览器组件支持！");
		}
	}
	
	/**
	 * Records nothing and subtracts no points; true when a browser opened the url.
	 */
	private boolean go2Browser(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			mToast.showHappyMsg("当前下载需要浏览器组件支持！");
			return false;
		}
	}

	/**
	 * Starts from the default price sAll, then overrides it with a category entry matching cid or,
	 * only if there is none, a video entry matching vid. Matches go through Score's equals.
	 * Example: sAll 20, cid listed at 0 and vid listed at 50 gives 0, because the category list
	 * wins. The local score shadows the field; with no application or UpdateInfo the result is 0.
	 */
	private int getNeedScore(Context context,String cid, String vid) {
		int score = 0;
		LCMediaAppliaction mAppliaction = (LCMediaAppliaction) context.getApplicationContext();
		if (mAppliaction != null) {
			UpdateInfo uInfo = mAppliaction.getUpdateInfo();
			score = uInfo != null ? uInfo.getsAll() : 0;
			List<Score> cList = uInfo == null ? null : uInfo.getcSList();

			Score cInfo = new Score(cid);
			if (cList != null && cList.contains(cInfo)) {
				cInfo = cList.get(cList.indexOf(cInfo));
				score = cInfo.getPoint();
			} else {
				List<Score> vList = uInfo == null ? null : uInfo.getvSList();
				cInfo = new Score(vid);
				if (vList != null && vList.contains(cInfo)) {
					cInfo = vList.get(vList.indexOf(cInfo));
					score = cInfo.getPoint();
				}
			}
		}
		return score;

	}

	protected void initGEDate() {
		// Sets up the DevInstance kept in geInstance with the ad key and channel from resources,
		// then configures the point-wall options below.
		geInstance = DevInstance.getInstance();
		geInstance.initialize(this, getString(R.string.ad_key), getString(R.string.ad_channel));
		geInstance.setDownProgressStyle(0);
		geInstance.setTestMode(false);
		geInstance.setNotificationIcon(R.drawable.icon);
		geInstance.setOpenIntegralWall(true);
		// 积分到帐提示
		geInstance.setScoreRemind(true);
		// 安装类的积分墙是否由任意点击打开
		geInstance.openFunsByAnyClick(false);
		geInstance.setSocreUnit("积分");
		geInstance.setScoreParam(1.0f);
		// Used together with the score unit and parameter above; setScoreParam gets 1.0f.
		geInstance.setDefalutScore(10);
		// 配置积分墙中的应用
		geInstance.loadP();
		geInstance.setListName("热门应用推荐");

	}
	
	DevInstance geInstance;

	/**
	 * HANDLER_REFRESH runs refreshScore on this handler's thread; onDestroy removes any pending
	 * messages.
	 */
	private class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case HANDLER_GO2FREEPLAYER:
				go2FreePlayer(mEpisode);
				break;
			case HANDLER_REFRESH:
				refreshScore();
				break;

			}
		}

	}

}
