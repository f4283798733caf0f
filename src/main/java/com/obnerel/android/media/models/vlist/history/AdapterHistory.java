/*
 * Builds play-history rows for VideoInfo items from item_videoinfo_history: a transparent blank
 * view for a null item, otherwise the cached icon, the item's title and its actor, with the ad
 * view and the tips, year, area and rating lines hidden. Each bind stores the item in the
 * layout_desc tag, which ActivityHistory reads on tap and long press to open or delete that
 * record. Recycled rows reuse a view holder kept in the row tag.
 */
package com.obnerel.android.media.models.vlist.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.base.AndroidBaseAdapter;
import com.obnerel.android.core.models.advertisement.views.ADViewListItem;
import com.obnerel.android.core.models.imgcache.ImgCacheManager;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

public class AdapterHistory extends AndroidBaseAdapter<VideoInfo> {
	LayoutInflater mInflater = null;
	Context mContext;
	Bitmap mBitmapDefault;
	ImgCacheManager mImgCacheManager;
	private static final int TRANSPARENT = R.color.transparent;
	int layoutRes;

	public AdapterHistory(Context context, int layout) {
		mContext = context;
		this.layoutRes = layout;
		mInflater = LayoutInflater.from(context);
		mBitmapDefault = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.img_default_v);
		// Throws ClassCastException unless the application is an LCMediaAppliaction. Declaring the
		// field after the constructor does not matter: field initializers run before any
		// constructor body.
		mAppliaction = (LCMediaAppliaction) mContext.getApplicationContext();

        mImgCacheManager = ImgCacheManager.create(context);
        mImgCacheManager.configLoadingImage(R.drawable.img_default_v);
        mImgCacheManager.configLoadfailImage(R.drawable.img_default_v);
        mImgCacheManager.configIsScale(false);
	}
    LCMediaAppliaction mAppliaction;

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
		// A null item gets a transparent background, on a new plain view when nothing is recycled.
		if (mInfo == null) {
			if (convertView == null) {
				convertView = new View(mContext);
			}
			convertView.setBackgroundResource(TRANSPARENT);
		} else {
			// Empty views carry no tag, so a tagless recycled view is replaced by a freshly
			// inflated row with its holder.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHoldler();
				convertView = mInflater.inflate(R.layout.item_videoinfo_history, null);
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
            // Set on every bind, so a recycled row's tag always points at the item now shown,
            // which ActivityHistory's click handlers depend on.
            holder.mViewDesc.setTag(mInfo);
            // Rows never show an ad here, so the ad view is hidden and the icon and description
            // are forced visible each time.
            holder.mAdView.hide();
            holder.mViewIcon.setVisibility(View.VISIBLE);
            holder.mViewDesc.setVisibility(View.VISIBLE);
				String tempIconUrl = mInfo.getIconImg();
				String tempTips = mInfo.getTitle();
				String tempActor = mInfo.getActor();
				mInfo.getName();
				 mImgCacheManager.display(holder.mImageViewIcon, tempIconUrl,
	                        mBitmapDefault, mBitmapDefault);
	                // These lines are hidden at each bind and never shown again by this adapter;
	                // the title line shows getTitle, not the name.
	                holder.mTextViewVodTips.setVisibility(View.GONE);
					holder.mTextViewVodTitle.setText(tempTips);
					holder.mTextViewVodActor.setText(tempActor);
					holder.mTextViewVodYear.setVisibility(View.GONE);
					holder.mTextViewVodArea.setVisibility(View.GONE);
					holder.mTextViewVodGold.setVisibility(View.GONE);
		}
		return convertView;
	}

}
