/*
 * Base activity that listens for clicks and offers a back action with a slide-right exit
 * animation.
 */
package com.obnerel.android.core.base;

import android.app.Activity;
import android.view.View;

import com.obnerel.android.core.R;

public class AndroidActivity extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}

	/**
	 * 返回上一页
	 */
	public void goBack(View v) {
		finish();
		// Must follow finish() directly so that this exit uses these animations.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

}
