package com.welrerio.ge.down;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welrerio.ge.bean.DownBean;

/**
 * UI handler of MainActivity: message UPDATE_DOWN_MESS shows the message log, the speed and the
 * progress of the current download.
 */
class DownMessHandler extends Handler {

	MainActivity mActivity;

	DownMessHandler(MainActivity activity) {
		super(Looper.getMainLooper());
		mActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MainActivity.UPDATE_DOWN_MESS) {
			synchronized (mActivity.sb) {
				mActivity.tv_down_mess.setText(mActivity.sb.toString());
			}
			DownBean bean = mActivity.downBean;
			if (bean != null) {
				// round() gives "" for 0, so no speed is shown until bytes arrive.
				String speed = MainActivity.round(bean.getSpeed());
				mActivity.tv_downSpeed.setText(speed.length() > 0 ? speed + "/s" : "");
				mActivity.pb_downloadbar.setMax(100);
				mActivity.pb_downloadbar.setProgress(bean.getPercent());
			}
		}
	}
}
