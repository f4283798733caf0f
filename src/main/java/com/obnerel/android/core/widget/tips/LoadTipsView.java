/*
 * A tips panel that inflates one layout into itself in initViews and switches among empty,
 * network-error, network-text and loading states. Each state is set by changing the visibility of
 * an image, a network block and a loading block, then calling show. isLoading and isError read
 * those visibilities back, so the state is whatever the last show method left. The fields stay
 * null until initViews has run, so every show method depends on it running first.
 */
package com.obnerel.android.core.widget.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerel.android.core.R;

/**
 * 数据显示的界面
 */
public class LoadTipsView extends TipsView {

	View mContentLayout;
	View mProgressBar;
	ImageView mViewImgTips;
	View mViewTipsNetwork;
	View mViewTipsLoad;
	TextView mTextViewMsg;


	public LoadTipsView(Context context) {
		super(context);
	}

	public LoadTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews(){
		LayoutInflater flater = LayoutInflater.from(getContext());

		// Inflated without a parent, so its layout params are set by hand before it is added.
		mContentLayout = flater.inflate(R.layout.obnerel_widget_tips,null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		mContentLayout.setLayoutParams(layoutParams);
		this.addView(mContentLayout);
		mViewImgTips = (ImageView)mContentLayout.findViewById(R.id.img_tips);
		mViewTipsNetwork = mContentLayout.findViewById(R.id.layout_tips_network);
		mViewTipsLoad = mContentLayout.findViewById(R.id.layout_tips_loading);
		mTextViewMsg = (TextView)mContentLayout.findViewById(R.id.tv_loading);
		
	}

	/**
	 * 显示无结果的视图
	 */
	public void showEmptyInfo() {
		// Empty state: the image alone is shown, with both info blocks hidden.
		mViewImgTips.setImageResource(R.drawable.obnerel_img_empty);
		mViewImgTips.setVisibility(View.VISIBLE);
		mViewTipsNetwork.setVisibility(View.GONE);
		mViewTipsLoad.setVisibility(View.GONE);
		show();
	}

	/**
	 * 显示网络错误的视图
	 */
	public void showNetworkInfo() {
		mViewImgTips.setImageResource(R.drawable.obnerel_widget_tips_network);
		mViewImgTips.setVisibility(View.VISIBLE);
		mViewTipsNetwork.setVisibility(View.VISIBLE);
		mViewTipsLoad.setVisibility(View.GONE);
		show();
	}
	
	/**
	 * 显示网络错误的视图
	 */
	public void showNetworkText() {
		mViewImgTips.setImageResource(R.drawable.obnerel_widget_tips_network);
		// The image is hidden here, so isError returns false in this state even though the network
		// block is visible.
		mViewImgTips.setVisibility(View.GONE);
		mViewTipsNetwork.setVisibility(View.VISIBLE);
		mViewTipsLoad.setVisibility(View.GONE);
		show();
	}

	/**
	 * 显示加载信息
	 */
	public void showLoadingView() {
		// Only visibility changes; the image keeps whatever resource it last had.
		mViewImgTips.setVisibility(View.GONE);
		mViewTipsNetwork.setVisibility(View.GONE);
		mViewTipsLoad.setVisibility(View.VISIBLE);
		show();
	}

	/**
	 * 是否是加载状态
	 * @return
	 */
	public boolean isLoading() {
		// The null check makes this return false before initViews has run.
		return (mViewTipsLoad != null && mViewTipsLoad.getVisibility() == View.VISIBLE);
	}
	
	/**
	 * 是否是错误状态的标志
	 * @return
	 */
	public boolean isError() {
		// True after showEmptyInfo or showNetworkInfo, since only those make the image visible, so
		// the empty state also counts as an error.
		return (mViewImgTips != null && mViewImgTips.getVisibility() == View.VISIBLE);
	}
	
	
	/**
	 * 将要显示的文字
	 */
	public void showText(String msg){
		// Changes only the text; it neither switches state nor calls show.
		mTextViewMsg.setText(msg);
	}
	

}
