/*
 * Three paging callbacks that a list reports; each takes no arguments and returns nothing.
 */
package com.obnerel.android.core.base;

/**
 * 列表翻页回调：onPageTop 在最新一页的第一行显示时触发，onPageBottom 在最后一行显示时触发
 */
public interface OnPageChangeListener {

	public void onPageTop();

	public void onPageBottom();

	public void onListTop();

}
