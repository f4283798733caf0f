/*
 * Shows a settings screen whose cache item clears the app cache after a confirm dialog. The
 * confirm button posts ACTION_CACHE_CLEAR to ActionHandler, which runs on a HandlerThread looper,
 * so AndroidCacheUtils.clearCacheFile runs off the main thread. ActionHandler reports back by
 * posting start and complete messages to uiHandler, which shows and then dismisses the progress
 * dialog and shows a toast. mActionHandler is built in onCreate before any click can arrive, and
 * onDestroy quits its looper so the thread ends with the activity.
 */
package com.obnerel.android.media.models.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.base.AndroidActivity;
import com.obnerel.android.core.util.AndroidCacheUtils;
import com.obnerel.android.core.widget.dialog.AndroidDialog;
import com.obnerel.android.core.widget.dialog.AndroidProgressDialog;
import com.obnerel.android.core.widget.toast.AndroidToast;

public class ActivitySettings extends AndroidActivity {

	/** LOG TAG. */
	private static final String TAG = "ActivitySettings";

	/** 界面：清除缓存. */
	private static final int DIALOG_CACHE_CLEAR = 4000;
	/** 界面：清除缓存 . */
	private static final int DIALOG_CACHE_CLEARING = 4001;

	/** 清除缓存响应. */
	private static final int ACTION_CACHE_CLEAR = 3000;

	/** 消息：清除缓存开始. */
	private static final int MSG_CACHE_CLEAR_ONSTART = 2000;

	/** 消息：清除缓存中. */
	private static final int MSG_CACHE_CLEAR_ONPAUSE = 2001;

	/** 消息：清除缓存完毕. */
	private static final int MSG_CACHE_CLEAR_ONCOMPLETE = 2002;

	/** The action handler. */
	private ActionHandler mActionHandler;

	/** The context. */
	Context mContext;

	/** 显示自定义信息. */
	AndroidToast mToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		initViews();
		initDatas();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Quitting the looper stops the HandlerThread started in initDatas, and messages still
		// queued for ActionHandler are dropped.
		mActionHandler.getLooper().quit();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch(v.getId()){
		case R.id.item_cache_clear:
			showDialog(DIALOG_CACHE_CLEAR, null);
			break;
		}
	}

	/**
	 * Called by the managed-dialog framework the first time an id is shown; the dialog is then
	 * kept and reused by later showDialog calls, so these listeners are attached once per activity
	 * instance.
	 */
	protected Dialog onCreateDialog(int id, Bundle bundle) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_CACHE_CLEAR: // 清除缓存确认弹对框
			AndroidDialog.Builder mAndroidDialogBuilder = new AndroidDialog.Builder(
					mContext);
			mAndroidDialogBuilder
			.setTitle("删除缓存")
			.setMessage("您确定要清除缓存吗？（该操作不会删除已下载的视频）")
			.setNeutralButton("确定",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) {
					// Posting returns at once, so the confirm dialog closes while the clear runs
					// on the worker thread.
					mActionHandler.sendEmptyMessage(ACTION_CACHE_CLEAR);
					dismissDialog(DIALOG_CACHE_CLEAR);
				}
			}).setNegativeButton("取消",

					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dismissDialog(DIALOG_CACHE_CLEAR);
						}
					});
			dialog = mAndroidDialogBuilder.create();
			break;
		case DIALOG_CACHE_CLEARING: // 清除缓存进度条
			AndroidProgressDialog.Builder mAndroidDialogClearing = new AndroidProgressDialog.Builder(
					mContext);
			mAndroidDialogClearing.setTitle("删除缓存").setMessage("删除缓存中...")
			.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) {
					// This button only closes the progress dialog and shows a toast; a clear
					// already posted to ActionHandler keeps running.
					mToast.showHappyMsg("放弃清除缓存");
					dismissDialog(DIALOG_CACHE_CLEARING);
				}
			});
			dialog = mAndroidDialogClearing.create();
			break;
		}
		return dialog;
	}

	/**
	 * Created with the no-argument constructor while the activity object is built, so it is bound
	 * to the main thread's looper and its handleMessage may touch dialogs and toasts.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_CACHE_CLEAR_ONSTART:
				showDialog(DIALOG_CACHE_CLEARING);
				break;
			case MSG_CACHE_CLEAR_ONCOMPLETE:
				dismissDialog(DIALOG_CACHE_CLEARING);
				mToast.showHappyMsg("缓存清除完毕！");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Inits the views.
	 */
	private void initViews(){
		mToast = new AndroidToast(this);
		int resViews[] = new int[]{
				R.id.item_cache_clear
		};
		for(int view: resViews){
			View v = findViewById(view);
			v.setOnClickListener(this);
		}
	}

	/**
	 * Inits the datas.
	 */
	private void initDatas(){
		mContext = this;
		// A new thread is started on each onCreate, and its looper backs mActionHandler until
		// onDestroy quits it.
		HandlerThread mHandlerThread = new HandlerThread(TAG);
		mHandlerThread.start();
		mActionHandler = new ActionHandler(mHandlerThread.getLooper());
	}

	/**
	 * 
	 * The <code>ActionHandler</code> clears the cache on a background thread.
	 * 
	 */
	class ActionHandler extends Handler {

		/**
		 * Instantiates a new action handler.
		 * 
		 * @param looper
		 *            the looper
		 */
		public ActionHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// Start is posted before the blocking clear and complete only after it returns, so the
			// progress dialog stays up for the clear's whole duration.
			case ACTION_CACHE_CLEAR:
				uiHandler.sendEmptyMessage(MSG_CACHE_CLEAR_ONSTART);
				AndroidCacheUtils.clearCacheFile(mContext);

				uiHandler.sendEmptyMessage(MSG_CACHE_CLEAR_ONCOMPLETE);
				break;
			}
		}
	}
}
