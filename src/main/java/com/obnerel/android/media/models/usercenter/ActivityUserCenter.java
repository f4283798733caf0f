/*
 * Hosts the user-center tab: the listed rows, the app-show view and the settings layout send their
 * taps to one onClick, which starts the matching activity or the feedback screen. The feedback
 * agent is created and synced in onCreate before initViews, so it exists by the time the feedback
 * row can be tapped.
 */
package com.obnerel.android.media.models.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.base.AndroidTabActivity;
import com.obnerel.android.core.models.appwall.views.ActivityAppList;
import com.obnerel.android.core.models.appwall.views.ViewAppShow;
import com.obnerel.android.media.models.about.ActivityAbout;
import com.obnerel.android.media.models.rss.ActivityRss;
import com.obnerel.android.media.models.settings.ActivitySettings;
import com.obnerel.android.media.models.thanks.ActivityThanks;
import com.umeng.fb.FeedbackAgent;

/**
 * 用户中心
 * 
 */
public class ActivityUserCenter extends AndroidTabActivity implements View.OnClickListener{

	ViewAppShow mViewAppShow;
	FeedbackAgent agent;
	View mViewSetting;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter);

		initUM();
		initViews();
	}
	
	
	private void initUM(){
		agent = new FeedbackAgent(this);
		agent.sync();
	}

	private void initViews(){
		// Rows whose taps reach onClick; info, history and favorite have no case there and fall to
		// default, doing nothing.
		int resViews[] = new int[]{
				R.id.item_info,
				R.id.item_history,
				R.id.item_favorite,
				R.id.item_rss,
				R.id.item_copyright,
				R.id.item_thanks,
				R.id.item_feedback
		};
		for(int view: resViews){
			View v = findViewById(view);
			v.setOnClickListener(this);
		}

		mViewAppShow = ((ViewAppShow) findViewById(R.id.view_app_show));
		// Registers this activity as the app-show view's listener; onClick's layout_more_app case
		// is the one that opens the app list.
		mViewAppShow.setListener(this);
		mViewAppShow.showIconApp();
		mViewAppShow.showMoreMsg("精彩应用");

		mViewSetting = findViewById(R.id.layout_setting);
		mViewSetting.setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.item_rss:
			startActivity(new Intent(this, ActivityRss.class));
			break;
		case R.id.item_copyright:
			startActivity(new Intent(this, ActivityAbout.class));
			break;
		case R.id.item_thanks:
			startActivity(new Intent(this, ActivityThanks.class));
			break;
		case R.id.item_feedback:
			agent.startFeedbackActivity();
			break;
		case R.id.layout_more_app:
			startActivity(new Intent(this, ActivityAppList.class));
			break;
		case R.id.layout_setting:
			// Settings is reached from the separate layout_setting view rather than from the rows
			// array above.
			startActivity(new Intent(this, ActivitySettings.class));
			break;
		default:
			break;
		}
	}

}
