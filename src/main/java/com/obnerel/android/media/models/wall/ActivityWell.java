/*
 * A screen for a once-per-day check-in that adds 10 points through OffersManager, with a second
 * button that opens the OffersManager offer list. onCreate loads the views first. It then reads
 * the current day as a yyyyMMdd string into time and the last check-in day from the
 * "lcstucio_imedia" preferences into today. onResume and the check-in click compare these two
 * strings to choose the label text and to decide whether points are granted.
 */
package com.obnerel.android.media.models.wall;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.appmaker.A1204.R;

import com.baidu.mobads.appoffers.OffersManager;
import com.obnerel.android.core.base.AndroidActivity;
import com.obnerel.android.core.models.statistic.busz.StatisticAgent;
import com.obnerel.android.core.widget.toast.AndroidToast;
import com.obnerel.android.media.base.app.LCMediaAppliaction;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 积分墙页面
 * 
 */
public class ActivityWell extends AndroidActivity {
	Context context;
	LCMediaAppliaction mApplication;
	public static final String SP_LC = "lcstucio_imedia";
	SharedPreferences mSharedPreferences;
	public static final String KEY_TODAY = "key_today";
	String time;
	String today;
	TextView mTextViewScore;
	TextView mTextViewToday;
	AndroidToast mToast;
	View mViewScore;
	View mViewToday;
	private LinearLayout miniLinearLayout;
	private LinearLayout interLinearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		mApplication = (LCMediaAppliaction) getApplication();
		StatisticAgent.init(this, getString(R.string.appid), getString(R.string.userid));
		setContentView(R.layout.activity_well);
		initViews();
		initDatas();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This relies on initDatas having run in onCreate, which makes time non-null. A user who
		// has never checked in has today as "", so the label shows the offer text.
		if (time.equals(today)) {
			mTextViewToday.setText("已签到，每日只能获取一次");
		} else {
			mTextViewToday.setText("每日签到（获取积分10分）");
		}
		if (mTextViewScore != null) {
			mTextViewScore.setText(OffersManager.getPoints(this) + "积分");
		}
		StatisticAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticAgent.onPause(this);
	}

	private void initViews() {
		mToast = new AndroidToast(this);
		mTextViewScore = (TextView) findViewById(R.id.tv_score);
		mTextViewToday = (TextView) findViewById(R.id.tv_today);
		mViewToday = findViewById(R.id.view_today);
		mViewToday.setOnClickListener(this);
		mViewScore = findViewById(R.id.view_get_score);
		mViewScore.setOnClickListener(this);
	}

	private void initDatas() {
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd");
		time = dateformat.format(new Date());
		mSharedPreferences = getSharedPreferences(SP_LC, 0);
		today = mSharedPreferences.getString(KEY_TODAY, "");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.view_today:
			// 每日领取积分
			mSharedPreferences = getSharedPreferences(SP_LC, 0);
			today = mSharedPreferences.getString(KEY_TODAY, "");
			if (time.equals(today)) {
				mToast.showHappyMsg("今日已签到哦！");
			} else {
				// The saved day string is the only thing that blocks a second grant on a later tap
				// or resume. Once it equals time, a tap only shows the "already checked in" toast.
				OffersManager.addPoints(this, 10);
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				editor.putString(KEY_TODAY, time);
				today = time;
				// commit writes synchronously, so the day is persisted before the score and label
				// are refreshed.
				editor.commit();
				mTextViewScore.setText(OffersManager.getPoints(this) + "积分");
				mTextViewToday.setText("已签到，每日只能获取一次");
				mToast.showHappyMsg("签到成功！");
			}
			break;
		case R.id.view_get_score:
			OffersManager.showOffers(this);
			break;
		default:
			break;
		}
	}
}
