/*
 * A tips-style view that shows a sort image with a direction arrow. Its constructor sets up an
 * image cache manager with one placeholder drawable, and initViews inflates the layout and finds
 * the image and arrow views. The image can be set from a resource or loaded from a URL through the
 * cache manager. showUp and showDown mark the arrow as selected or not selected.
 */
package com.obnerel.android.media.models.vinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.models.imgcache.ImgCacheManager;
import com.obnerel.android.core.widget.tips.TipsView;

public class SortView extends TipsView {

	ImageView mImageViewImg;

	ImageView mImageViewArrow;

	TextView mTextViewText;

	ImgCacheManager mImgCacheManager;

	Context mContext;

	public SortView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// mContext must be assigned before initImg, because the cache manager is created from it.
		initImg();
	}

	private void initImg() {
		mImgCacheManager = ImgCacheManager.create(mContext);
		// The same drawable is used while loading and when loading fails, and images are not
		// scaled.
		mImgCacheManager.configLoadingImage(R.drawable.brow_ic_sug_url);
		mImgCacheManager.configLoadfailImage(R.drawable.brow_ic_sug_url);
		mImgCacheManager.configIsScale(false);
	}

	@Override
	protected void initViews() {
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.widget_sort_view, null);
		// The inflated layout fills this view in both directions.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mView.setLayoutParams(layoutParams);
		addView(mView);
		mImageViewImg = (ImageView) mView.findViewById(R.id.iv_img);
		mImageViewArrow = (ImageView) mView.findViewById(R.id.iv_arrow);
	}

	public void showImg(int resImg) {
		mImageViewImg.setImageResource(resImg);
	}

	public void showImg(String imgUrl) {
		// URL images go through the cache manager, so the placeholder shows until the image
		// arrives or if loading fails.
		mImgCacheManager.display(mImageViewImg, imgUrl);
	}

	public ImageView getImgView() {
		return mImageViewImg;
	}

	public void showUp() {
		// The arrow reference is checked for null, so these calls do nothing if it was never
		// found.
		if (mImageViewArrow != null) {
			mImageViewArrow.setSelected(true);
		}
	}

	public void showDown() {
		if (mImageViewArrow != null) {
			mImageViewArrow.setSelected(false);
		}
	}
}
