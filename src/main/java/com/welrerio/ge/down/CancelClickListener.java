package com.welrerio.ge.down;

import android.view.View;

/**
 * Cancel button of MainActivity: stops the running download.
 */
class CancelClickListener implements View.OnClickListener {

	MainActivity mActivity;

	CancelClickListener(MainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (mActivity.downService != null) {
			mActivity.downService.cancel();
		}
	}
}
