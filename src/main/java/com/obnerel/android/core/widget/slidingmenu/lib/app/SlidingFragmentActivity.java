/*
 * Hosts an activity whose whole window is one SlidingMenu with a content pane and left and right
 * menu panes. onCreate builds the menu and installs it, then the layout setters fill its panes and
 * the show methods switch which pane is visible.
 */
package com.obnerel.android.core.widget.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obnerel.android.core.widget.slidingmenu.lib.SlidingMenu;

/**
 * 带左右侧滑菜单的 FragmentActivity：窗口的内容是一个 SlidingMenu，
 * setContentView 放内容，setBehindContentView 放左菜单，setOtherContentView 放右菜单
 */
public class SlidingFragmentActivity extends FragmentActivity {

	SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
		// Uses the base version because this class's setContentView(int) puts layouts inside the
		// menu. Subclasses must call super.onCreate before any setter, or mSlidingMenu is still
		// null.
		super.setContentView(mSlidingMenu);
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	/**
	 * 内容的布局，替换之前的内容
	 */
	@Override
	public void setContentView(int layoutResID) {
		mSlidingMenu.setContent(layoutResID);
	}

	/**
	 * 左菜单的布局
	 */
	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(layoutResID);
	}

	/**
	 * 右菜单的布局
	 */
	public void setOtherContentView(int layoutResID) {
		mSlidingMenu.setSecondaryMenu(layoutResID);
	}

	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	public void showSecondaryMenu() {
		mSlidingMenu.showSecondaryMenu();
	}

	public void showContent() {
		mSlidingMenu.showContent();
	}

}
