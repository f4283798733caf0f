/*
 * Builds list rows for Special items from item_special: a transparent blank view for a null item,
 * otherwise the banner image loaded through ImgCacheManager and the name as the title. Recycled
 * rows reuse a view holder kept in the row tag, and each bind sets the image, text and image tag
 * from the current item.
 */
package com.obnerel.android.media.models.vlist;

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
import com.obnerel.android.core.models.imgcache.ImgCacheManager;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.sdk.ivideo.beans.Special;

public class AdapterSpecialList extends AndroidBaseAdapter<Special> {
	LayoutInflater mInflater = null;
	Context mContext;
	LCMediaAppliaction mAppliaction;
	Bitmap mBitmapDefault;
	ImgCacheManager mImgCacheManager;
	/**
	 * A color resource id, applied with setBackgroundResource on blank rows.
	 */
	private static final int TRANSPARENT = R.color.transparent;
	int layoutRes;

	public AdapterSpecialList(Context context, int layout) {
		mContext = context;
		this.layoutRes = layout;
		mInflater = LayoutInflater.from(context);
		mBitmapDefault = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.img_default_v);
		// Throws ClassCastException unless the application object is an LCMediaAppliaction.
		mAppliaction = (LCMediaAppliaction) mContext.getApplicationContext();
		mImgCacheManager = ImgCacheManager.create(context);
		// Loading and failure both show img_default_v, the same drawable decoded into
		// mBitmapDefault.
		mImgCacheManager.configLoadingImage(R.drawable.img_default_v);
		mImgCacheManager.configLoadfailImage(R.drawable.img_default_v);
		mImgCacheManager.configIsScale(false);
	}

	class ViewHoldler {
		TextView mTextViewTitle;
		ImageView mImageViewIcon;
		View mViewIcon;
		View mViewDesc;
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHoldler holder = null;
		Special mInfo = (Special) getItem(position);
		if (mInfo == null) {
			// Without a recycled row a null item gets a plain empty view.
			if (convertView == null) {
				convertView = new View(mContext);
			}
			convertView.setBackgroundResource(TRANSPARENT);
		} else {
			// Inflates item_special and looks up child views once, keeping them in the tag.
			// Recycled rows reuse the holder; an empty view has none.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHoldler();
				convertView = mInflater.inflate(R.layout.item_special, null);
				holder.mViewIcon = convertView.findViewById(R.id.layout_icon);
				holder.mViewDesc = convertView.findViewById(R.id.layout_desc);
				holder.mImageViewIcon = (ImageView) convertView
						.findViewById(R.id.vod_icon);
				holder.mTextViewTitle = (TextView) convertView
						.findViewById(R.id.vod_tips);
				convertView.setTag(holder);
			} else {
				holder = (ViewHoldler) convertView.getTag();
			}
			// The banner image, not an icon, fills the icon view; the name goes into the view
			// found by the vod_tips id.
			String tempIconUrl = mInfo.getImg_banner();
			String tempName = mInfo.getName();
			mImgCacheManager.display(holder.mImageViewIcon, tempIconUrl,
					mBitmapDefault, mBitmapDefault);
			holder.mTextViewTitle.setText(tempName);
			// The item rides on the image view's tag, where code holding the row can read it back.
			holder.mImageViewIcon.setTag(mInfo);
		}
		return convertView;
	}

}
