/*
 * Shows a fixed page from the activity_thanks layout. Its only handled click is the back frame,
 * which calls the base class's goBack.
 */
package com.obnerel.android.media.models.thanks;

import android.os.Bundle;
import android.view.View;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.base.AndroidActivity;

/**
 * 致谢: a static acknowledgements page (text in activity_thanks).
 */
public class ActivityThanks extends AndroidActivity {

	View mViewBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thanks);
		initViews();
	}

	private void initViews() {
		mViewBack = findViewById(R.id.frameLayoutBack);
		// The layout must contain frameLayoutBack, or this line throws on a null view.
		mViewBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frameLayoutBack:
			goBack(v);
			break;
		default:
			break;
		}
	}
}
