/*
 * Endless banner adapter for the recommendation screen's gallery. It reports Integer.MAX_VALUE
 * items whenever its list is non-empty and maps each virtual position back onto the list modulo
 * its size. Each item either shows an ADViewGallery for entries flagged as ads, or loads the
 * video's icon through a configured ImgCacheManager and tags the icon view with its VideoInfo,
 * which the hosting fragment's item click handler reads back. Views are recycled through a
 * ViewHoldler stored as each view's tag.
 */
package com.obnerel.android.media.models.recommend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.base.AndroidBaseAdapter;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.core.models.advertisement.views.ADViewGallery;
import com.obnerel.android.core.models.imgcache.ImgCacheManager;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

import java.util.List;

public class AdapterFoccous extends AndroidBaseAdapter<VideoInfo> {

	private final static int TRANSPARENT = R.color.transparent;

	LayoutInflater mInflater = null;
	Context mContext;
	Bitmap mBitmapDefault, mBitmapContent;
	int layoutRes;
	ImgCacheManager mImgCacheManager;
	LCMediaAppliaction mAppliaction;
	List<ADInfo> adInfoGallery;

	/**
	 * The application context is cast to LCMediaAppliaction, so it must be that application class.
	 */
	public AdapterFoccous(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mBitmapDefault = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.qzone_img_icon_visitor);
		mBitmapContent = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.img_default_h);
		mAppliaction = (LCMediaAppliaction) mContext.getApplicationContext();
		adInfoGallery = mAppliaction.getAdInfoGallery();

		// 配置ImgCacheManager
		mImgCacheManager = ImgCacheManager.create(context);
		// The same drawable stands in while an image loads and when loading fails, and images are
		// not scaled.
		mImgCacheManager.configLoadingImage(R.drawable.img_default_h);
		mImgCacheManager.configLoadfailImage(R.drawable.img_default_h);
		mImgCacheManager.configIsScale(false);
	}

	// endless gallery: positions wrap around the list, once it holds any
	@Override
	public int getCount() {
		return super.getCount() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {

		int count = getList() == null ? 0 : getList().size();

		// Maps the virtual position onto the list; for example, position 1073741822 with 5 items
		// gives item 2. getCount is 0 while the list is empty, so no view is asked for then.
		VideoInfo mInfo = (VideoInfo) getItem(position % count);
		// A null item gets a plain transparent View with no tag, so a later recycled call
		// re-inflates the banner layout in its place.
		if (mInfo == null) {
			if (convertView == null) {
				convertView = new View(mContext);
			}
			convertView.setBackgroundResource(TRANSPARENT);
		} else {

			ViewHoldler holder = null;
			// Views without a holder tag, such as the placeholder above, are never reused as
			// banner views.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHoldler();
				convertView = mInflater.inflate(R.layout.item_banner, null);
				holder.mImageViewIcon = (ImageView) convertView
						.findViewById(R.id.vod_icon);
				holder.mTextViewTips = (TextView) convertView
						.findViewById(R.id.text_name);
				holder.mAdView = (ADViewGallery) convertView
						.findViewById(R.id.adView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHoldler) convertView.getTag();
			}

			// Reapplied on every call, so even recycled views fill the whole gallery slot.
			convertView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));

			// Ad entries only show the ad view; their icon is neither loaded nor tagged here.
			if (mInfo.isHasAd()) {
				ADInfo adInfo = mInfo.getAdInfo();
				holder.mAdView.show();
				holder.mAdView.showAdinfo(adInfo);

			} else {
				holder.mAdView.hide();

				String tempUrl = mInfo.getIconImg();
				holder.mTextViewTips.setText(mInfo == null ? "" : mInfo.getName());

				mImgCacheManager.display(holder.mImageViewIcon, tempUrl);
				// This tag is how ActivityRecommendShow.onItemClick finds which video was tapped.
				holder.mImageViewIcon.setTag(mInfo);
			}
		}

		return convertView;

	}

	private void go2Browser(String url) {

		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			try {
				mContext.startActivity(it);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Caches the three child views of item_banner, so recycled views skip findViewById.
	 */
	class ViewHoldler {

		ImageView mImageViewIcon;
		TextView mTextViewTips;
		ADViewGallery mAdView;

	}
}
