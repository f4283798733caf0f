package com.welrerio.ge.down;

import android.view.View;

/**
 * Cancel button of MainActivity: stops the running download.
 */
class b implements View.OnClickListener {

	MainActivity mActivity;

	b(MainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (mActivity.downService != null) {
			mActivity.downService.cancel();
		}
	}
}
