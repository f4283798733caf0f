package com.obnerel.android.media.models.usercenter;

import android.os.Bundle;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.base.AndroidActivity;
import com.obnerel.android.media.models.userinfo.views.ViewUserRegister;

public class ActivityUserInfoRegister extends AndroidActivity{
	
	ViewUserRegister mViewUserRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_register);
		
		initViews();
	}
	
	private void initViews(){
		mViewUserRegister = ((ViewUserRegister)findViewById(R.id.view_userinfo_register));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the lifecycle to the register view held in mViewUserRegister.
		// view_userinfo_register must be in the layout, or this throws NullPointerException.
		mViewUserRegister.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mViewUserRegister.onPause();
	}
	
	

}
