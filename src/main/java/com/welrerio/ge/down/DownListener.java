/*
 * Each callback stores its DownBean in MainActivity.downBean before posting UPDATE_DOWN_MESS, so
 * the handler shows whichever bean was stored last. Start, finish, error and cancel add a line to
 * the log, while progress only triggers a refresh.
 */
package com.welrerio.ge.down;

import com.welrerio.ge.bean.DownBean;
import com.welrerio.ge.service.DownService;

/**
 * Download listener of MainActivity. Called on the download thread: it records the state and
 * the messages, then asks handler to show them.
 */
class DownListener implements DownService.OnDownListener {

	MainActivity mActivity;

	DownListener(MainActivity activity) {
		mActivity = activity;
	}

	private void append(String mess) {
		// Locks sb because DownMessHandler reads it under the same lock on the main thread while
		// this runs on the download thread.
		synchronized (mActivity.sb) {
			mActivity.sb.append(mess).append('\n');
		}
	}

	@Override
	public void onStart(DownBean bean) {
		mActivity.downBean = bean;
		append("开始下载：" + bean.getUrl());
		mActivity.sendMessage(MainActivity.UPDATE_DOWN_MESS);
	}

	@Override
	public void onProgress(DownBean bean) {
		mActivity.downBean = bean;
		mActivity.sendMessage(MainActivity.UPDATE_DOWN_MESS);
	}

	@Override
	public void onFinish(DownBean bean) {
		mActivity.downBean = bean;
		append("下载完成：" + bean.getPath() + " (" + MainActivity.round(bean.getDownSize()) + ")");
		mActivity.sendMessage(MainActivity.UPDATE_DOWN_MESS);
	}

	@Override
	public void onError(DownBean bean, Exception e) {
		mActivity.downBean = bean;
		append("下载失败：" + e.getMessage());
		mActivity.sendMessage(MainActivity.UPDATE_DOWN_MESS);
	}

	@Override
	public void onCancel(DownBean bean) {
		mActivity.downBean = bean;
		append("已取消下载：" + bean.getName());
		mActivity.sendMessage(MainActivity.UPDATE_DOWN_MESS);
	}
}
