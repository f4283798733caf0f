package com.obnerel.android.media.models.rss;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.base.AndroidActivity;
import com.obnerel.android.media.base.app.LCMediaAppliaction;

/**
 * 订阅: there is no subscription store, so the page says new videos arrive in the lists by
 * themselves and names the content server they come from.
 */
public class ActivityRss extends AndroidActivity {

	View mViewBack;
	TextView mTextViewContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rss);
		initViews();
	}

	private void initViews() {
		mViewBack = findViewById(R.id.frameLayoutBack);
		mViewBack.setOnClickListener(this);
		mTextViewContent = (TextView) findViewById(R.id.rss_content);
		mTextViewContent.setText(getString(R.string.screens_rss_content, getHost()));
	}

	/**
	 * The host the update info named, or the default content host before it arrived.
	 */
	private String getHost() {
		LCMediaAppliaction app = (LCMediaAppliaction) getApplication();
		String host = app != null ? app.getHost() : "";
		return TextUtils.isEmpty(host) ? getString(R.string.default_url_host) : host;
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
