/*
 * Base for LinearLayout tips views. Both constructors run initDatas and then initViews, and show
 * and hide switch the view between VISIBLE and GONE.
 */
package com.obnerel.android.core.widget.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 提示视图的基类：构造时先执行 initDatas()，再执行 initViews()
 */
public abstract class TipsView extends LinearLayout {

	public TipsView(Context context) {
		super(context);
		// Runs inside this superclass constructor, before any subclass field initializers run, so
		// a subclass field with its own initializer would be reset after these calls.
		initDatas();
		initViews();
	}

	public TipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDatas();
		initViews();
	}

	/**
	 * 初始化视图，子类在这里加入自己的内容
	 */
	protected abstract void initViews();

	/**
	 * 初始化数据，默认不做任何事
	 */
	protected void initDatas() {
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

}
