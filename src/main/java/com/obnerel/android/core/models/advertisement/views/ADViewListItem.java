package com.obnerel.android.core.models.advertisement.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表中的广告行: stands in for the row content with the ad image and its title.
 */
public class ADViewListItem extends ADViewBanner {

	public ADViewListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
