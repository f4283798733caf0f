/*
 * Ad strip built on TipsView. initDatas sets up an image loader with one default picture for both
 * loading and failure. initViews inflates the layout named by getLayoutRes and hooks up the click.
 * showAdinfo then fills the title and image and shows or hides the view. A click passes the
 * current ad's address to the browser helper.
 */
package com.obnerel.android.core.models.advertisement.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerel.android.core.R;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.core.models.imgcache.ImgCacheManager;
import com.obnerel.android.core.util.AndroidUtils;
import com.obnerel.android.core.widget.tips.TipsView;

/**
 * 详情页的广告条: an ad image with its title. showAdinfo(null) hides it.
 * A click opens the ad's url in a viewer. The list and gallery ads are the same view.
 */
public class ADViewBanner extends TipsView implements View.OnClickListener {

	View mContentLayout;
	ImageView mImageViewAd;
	TextView mTextViewTitle;
	ImgCacheManager mImgCacheManager;
	ADInfo mADInfo;

	public ADViewBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initDatas() {
		super.initDatas();
		mImgCacheManager = ImgCacheManager.create(getContext());
		mImgCacheManager.configLoadingImage(R.drawable.obnerel_ad_default);
		mImgCacheManager.configLoadfailImage(R.drawable.obnerel_ad_default);
	}

	@Override
	protected void initViews() {
		// getLayoutRes is overridable, so a subclass can change the layout without touching this
		// method.
		mContentLayout = LayoutInflater.from(getContext()).inflate(getLayoutRes(), null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mContentLayout.setLayoutParams(layoutParams);
		addView(mContentLayout);
		mImageViewAd = (ImageView) mContentLayout.findViewById(R.id.obnerel_ad_img);
		mTextViewTitle = (TextView) mContentLayout.findViewById(R.id.obnerel_ad_title);
		mContentLayout.setOnClickListener(this);
	}

	/**
	 * 广告的布局，焦点图中的广告另有布局
	 */
	protected int getLayoutRes() {
		return R.layout.obnerel_ad_item;
	}

	public void showAdinfo(ADInfo info) {
		// Stored before the null check, so a click after hiding passes a null address rather than
		// the previous ad's address.
		mADInfo = info;
		if (info == null) {
			hide();
			return;
		}
		mTextViewTitle.setText(info.getTitle());
		// The image arrives asynchronously; the default picture shows until it lands.
		mImgCacheManager.display(mImageViewAd, info.getImg());
		show();
	}

	@Override
	public void onClick(View v) {
		AndroidUtils.go2Browser(getContext(), mADInfo == null ? null : mADInfo.getUrl());
	}

}
