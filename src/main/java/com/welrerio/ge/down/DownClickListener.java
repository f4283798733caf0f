package com.welrerio.ge.down;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * Download button of MainActivity: downloads the address typed in edit, saved under the name
 * typed in title.
 */
class DownClickListener implements View.OnClickListener {

	MainActivity mActivity;

	DownClickListener(MainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		String url = mActivity.edit.getText().toString().trim();
		String name = mActivity.title.getText().toString().trim();
		if (TextUtils.isEmpty(url)) {
			Toast.makeText(mActivity, "请输入下载地址", Toast.LENGTH_SHORT).show();
			return;
		}
		// Not bound yet: the service connection has not come back.
		if (mActivity.downService == null) {
			return;
		}
		mActivity.downService.start(url, name);
	}
}
