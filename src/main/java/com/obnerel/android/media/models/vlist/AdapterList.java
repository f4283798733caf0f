/*
 * Builds list rows for VideoInfo items in three shapes: a transparent blank view for a null item,
 * an ad row that hides the icon and description when the item carries an ad, and a video row with
 * a cached icon and text labels. The constructor prepares the inflater, a default bitmap and an
 * ImgCacheManager whose loading and failure images are both img_default_v. getExView reuses
 * recycled rows through a view holder kept in the row's tag, so every bind sets each view it
 * touches from the current item.
 */
package com.obnerel.android.media.models.vlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.base.AndroidBaseAdapter;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.core.models.advertisement.views.ADViewListItem;
import com.obnerel.android.core.models.imgcache.ImgCacheManager;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

public class AdapterList extends AndroidBaseAdapter<VideoInfo> {
	LayoutInflater mInflater = null;
	Context mContext;
	LCMediaAppliaction mAppliaction;
	Bitmap mBitmapDefault;
	ImgCacheManager mImgCacheManager;
	/**
	 * A color resource id, applied with setBackgroundResource rather than used as a color value.
	 */
	private static final int TRANSPARENT = R.color.transparent;
	int layoutRes;

	public AdapterList(Context context, int layout) {
		mContext = context;
		this.layoutRes = layout;
		mInflater = LayoutInflater.from(context);
		mBitmapDefault = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.img_default_v);
		// The application object must be an LCMediaAppliaction, or this cast throws
		// ClassCastException.
		mAppliaction = (LCMediaAppliaction) mContext.getApplicationContext();
		mImgCacheManager = ImgCacheManager.create(context);
		mImgCacheManager.configLoadingImage(R.drawable.img_default_v);
		mImgCacheManager.configLoadfailImage(R.drawable.img_default_v);
		mImgCacheManager.configIsScale(false);
	}

	class ViewHoldler {
		TextView mTextViewVodTips;
		TextView mTextViewVodTitle;
		TextView mTextViewVodActor;
		TextView mTextViewVodYear;
		TextView mTextViewVodArea;
		TextView mTextViewVodGold;
		TextView mTextViewVodStatus;
		TextView mTextViewVodTime;
		ImageView mImageViewIcon;
		ADViewListItem mAdView;
		View mViewIcon;
		View mViewDesc;

	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHoldler holder = null;
		VideoInfo mInfo = (VideoInfo) getItem(position);
		if (mInfo == null) {
			// Without a recycled row a null item gets a plain empty view.
			if (convertView == null) {
				convertView = new View(mContext);
			}
			convertView.setBackgroundResource(TRANSPARENT);
		} else {
			// A new row is inflated and its child views are looked up once, then kept in the view
			// tag. Recycled rows reuse that holder through getTag; an empty view has none.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHoldler();
				convertView = mInflater.inflate(R.layout.item_videoinfo_h, null);
				holder.mAdView = (ADViewListItem) convertView
						.findViewById(R.id.adView);
				holder.mViewIcon = convertView.findViewById(R.id.layout_icon);
				holder.mViewDesc = convertView.findViewById(R.id.layout_desc);
				holder.mImageViewIcon = (ImageView) convertView
						.findViewById(R.id.vod_icon);
				holder.mTextViewVodTips = (TextView) convertView
						.findViewById(R.id.vod_tips);
				holder.mTextViewVodTitle = (TextView) convertView
						.findViewById(R.id.vod_title);
				holder.mTextViewVodActor = (TextView) convertView
						.findViewById(R.id.vod_actor);
				holder.mTextViewVodYear = (TextView) convertView
						.findViewById(R.id.vod_year);
				holder.mTextViewVodArea = (TextView) convertView
						.findViewById(R.id.vod_area);
				holder.mTextViewVodGold = (TextView) convertView
						.findViewById(R.id.vod_category);
				convertView.setTag(holder);
			} else {
				holder = (ViewHoldler) convertView.getTag();
			}
			// Both branches set the ad view and the icon and description layouts, so a recycled
			// row that last showed an ad is restored, and the reverse.
			if (mInfo.isHasAd()) {
				ADInfo adInfo = mInfo.getAdInfo();
				holder.mAdView.show();
				holder.mAdView.showAdinfo(adInfo);
				holder.mViewIcon.setVisibility(View.GONE);
				holder.mViewDesc.setVisibility(View.GONE);
			} else {
				holder.mAdView.hide();
				holder.mViewIcon.setVisibility(View.VISIBLE);
				holder.mViewDesc.setVisibility(View.VISIBLE);
				String tempIconUrl = mInfo.getIconImg();
				String tempTips = mInfo.getTitle();
				String tempName = mInfo.getName();
				String tempActor = mInfo.getActor();
				String tempYear = mInfo.getYear();
				String tempArea = mInfo.getArea();
				String tempGold = mInfo.getGold();
				// The default bitmap stands in both while loading and on failure.
				mImgCacheManager.display(holder.mImageViewIcon, tempIconUrl,
						mBitmapDefault, mBitmapDefault);
				// TextUtils.isEmpty treats null and "" alike, hiding the tips line; the else
				// branch sets it visible again because a recycled row may have hidden it.
				if (TextUtils.isEmpty(tempTips)) {
					holder.mTextViewVodTips.setVisibility(View.GONE);
				} else {
					holder.mTextViewVodTips.setText(tempTips);
					holder.mTextViewVodTips.setVisibility(View.VISIBLE);
				}
				holder.mTextViewVodTitle.setText(tempName);
				// Keeps the item on the title view, where code holding the row can read it back.
				holder.mTextViewVodTitle.setTag(mInfo);
				// Each label gets a Chinese prefix (actor, year, area, rating); string
				// concatenation turns a null value into the text "null", so a missing actor shows
				// as "演员： null".
				holder.mTextViewVodActor.setText("演员： " + tempActor);
				holder.mTextViewVodYear.setText("年份： " + tempYear);
				holder.mTextViewVodArea.setText("区域： " + tempArea);
				holder.mTextViewVodGold.setText("评分： " + tempGold);
			}
		}
		return convertView;
	}

}
