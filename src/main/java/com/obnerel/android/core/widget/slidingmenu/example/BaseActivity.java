/*
 * Configures the inherited sliding menu in onCreate with menus on both sides, sized from the
 * display width, and turns the back key into a double-press exit. When the first menu is showing,
 * or no menu exists, a first press shows a toast and a second press within two seconds finishes
 * the activity; otherwise back opens the menu.
 */
package com.obnerel.android.core.widget.slidingmenu.example;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obnerel.android.core.R;
import com.obnerel.android.core.widget.slidingmenu.lib.SlidingMenu;
import com.obnerel.android.core.widget.slidingmenu.lib.app.SlidingFragmentActivity;
import com.obnerel.android.core.widget.toast.AndroidToast;

public class BaseActivity extends SlidingFragmentActivity{
	/**
	 * Milliseconds within which a second back press finishes the activity.
	 */
	private static final int INTERVAL = 2000;
	/**
	 * Time of the last press that showed the exit hint; it starts at 0, so the first press always
	 * shows the hint.
	 */
	private long mExitTime;
	protected SlidingMenu slidingMenu;
	protected Fragment mFrag;
	
	AndroidToast mToast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		slidingMenu = getSlidingMenu();
		slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		// Shadow width is 1/40 and the behind offset 1/5 of the display width; on a
		// 1080-pixel-wide display that is 27 and 216 pixels.
		slidingMenu.setShadowWidth(getWindowManager().getDefaultDisplay().getWidth()/40);
		slidingMenu.setShadowDrawable(R.drawable.obnerel_silingmenu_shadow);
		slidingMenu.setSecondaryShadowDrawable(R.drawable.obnerel_silingmenu_right_shadow);
		slidingMenu.setBehindOffset(getWindowManager().getDefaultDisplay().getWidth()/5);
		slidingMenu.setFadeEnabled(true);
		slidingMenu.setFadeDegree(0.4f);
		slidingMenu.setBehindScrollScale(0.0f);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		
		initTipsViews();
	}


	private void initTipsViews() {
		mToast = new AndroidToast(this);
	}
	
	public void setSlidingEnabled(boolean flag) {
		slidingMenu.setSlidingEnabled(flag);
	}
	
	private boolean isNavShow(){
		// A null menu counts as showing, so back goes straight to the exit logic.
		return slidingMenu == null ? true : slidingMenu.isFirstMenuShowing();
	}
	
	private void exit() {
		// Example: hint shown at t=1000, press at t=2500 gives 1500, not above 2000, so the
		// activity finishes; a press at t=3500 gives 2500 and shows the hint again.
		if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
			mToast.showHappyMsg("再按一次返回键,可直接退出程序!");
			mExitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		if(isNavShow()){
			exit();
		}else{
			// Otherwise the press opens the menu instead of leaving.
			showMenu();
		}
	}
}
