/*
 * Shows the login view from its layout and forwards onResume and onPause to it, so the view
 * follows the activity's lifecycle; view_userinfo_login must be in the layout or those calls throw
 * NullPointerException.
 */
package com.obnerel.android.media.models.usercenter;

import android.os.Bundle;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.base.AndroidActivity;
import com.obnerel.android.media.models.userinfo.views.ViewUserLogin;

public class ActivityUserInfoLogin extends AndroidActivity{
	
	ViewUserLogin mViewUserLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_login);
		
		initViews();
	}
	
	private void initViews(){
		mViewUserLogin = ((ViewUserLogin)findViewById(R.id.view_userinfo_login));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mViewUserLogin.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mViewUserLogin.onPause();
	}
	
	

}
