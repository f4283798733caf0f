/*
 * Shows the plugs screen from its layout and closes it when the back frame is tapped, passing that
 * tap on to goBack.
 */
package com.obnerel.android.media.models.plugs;

import android.os.Bundle;
import android.view.View;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.base.AndroidActivity;

public class ActivityPlugs extends AndroidActivity {

	View mViewBack;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plugs);
		initViews();
	}
	
	
	private void initViews(){
		mViewBack = findViewById(R.id.frameLayoutBack);
		// The activity itself is the listener, so onClick below must route taps by view id.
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
