package com.obnerel.android.media.models.rss;

import android.os.Bundle;
import android.view.View;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.base.AndroidActivity;

/**
 * 订阅: there is no subscription store, so the page only says so (text in activity_rss).
 */
public class ActivityRss extends AndroidActivity {

	View mViewBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rss);
		initViews();
	}

	private void initViews() {
		mViewBack = findViewById(R.id.frameLayoutBack);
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
