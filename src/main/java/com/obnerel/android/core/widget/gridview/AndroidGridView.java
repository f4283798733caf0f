/*
 * A GridView that sets a transparent selector in each constructor and measures its height to fit
 * all of its rows, so the whole grid is laid out at once rather than scrolled inside a fixed
 * height; show and hide switch visibility between VISIBLE and GONE.
 */
package com.obnerel.android.core.widget.gridview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class AndroidGridView extends GridView {

	public AndroidGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
	}

	public AndroidGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
	}

	public AndroidGridView(Context context) {
		super(context);
		this.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
	}

	/**
	 * 设置不滚动
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits in the 30 size bits a MeasureSpec keeps beside its two mode
		// bits, and AT_MOST lets the grid report the full height of its rows instead of a height
		// capped by the parent.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
	
	public void show(){
		this.setVisibility(View.VISIBLE);
	}
	
	public void hide(){
		// GONE also takes the grid out of layout, so it leaves no empty space, unlike INVISIBLE.
		this.setVisibility(View.GONE);
	}
	

}
