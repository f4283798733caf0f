package com.obnerel.android.core.models.advertisement.views;

import android.content.Context;
import android.util.AttributeSet;

import com.obnerel.android.core.R;

/**
 * 焦点图中的广告页: covers the whole slide with the ad image and its title. A click opens the
 * ad's url in a viewer; the view handles it itself, since the gallery only opens video slides.
 */
public class ADViewGallery extends ADViewBanner {

	public ADViewGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.obnerel_ad_gallery;
	}

}
