/*
 * Binds a list of VideoInfo entries to grid cells, each showing a cached icon and two optional
 * text lines, and opens the video detail screen when a cell is tapped. Cells are recycled through
 * a tag-held ViewHoldler. A null entry gets a bare transparent View instead. The Context passed in
 * both inflates cells and starts the detail screen, so it must be an Activity.
 */
package com.obnerel.android.media.models.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.obnerel.android.core.models.imgcache.ImgCacheManager;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.vinfo.ActivityVideoInfo;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

public class AdapterGrid extends AndroidBaseAdapter<VideoInfo> {

	Bitmap mBitmapDefault;
	Bitmap mBitmapContent;
	LCMediaAppliaction mAppliaction;
	LayoutInflater mInflater = null;
	Context mContext;
	ImgCacheManager mImgCacheManager;
	int layoutRes;
	private static final int TRANSPARENT = R.color.transparent;

	public AdapterGrid(Context context)
	{
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		// The default bitmap is decoded once here and reused as both the loading and the failure
		// image for every icon.
		this.mBitmapDefault = BitmapFactory.decodeResource(mContext
				.getResources(), R.drawable.img_default_v);
		this.mAppliaction = (LCMediaAppliaction) mContext.getApplicationContext();
		mImgCacheManager = ImgCacheManager.create(context);
		mImgCacheManager.configIsScale(false);
	}
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent)
	{
		final VideoInfo mInfo = (VideoInfo) getItem(position);
		if (mInfo == null)
		{
			if (convertView == null)
			{
				convertView = new View(mContext);
			}
			convertView.setBackgroundResource(TRANSPARENT);
		}
		else
		{
			ViewHoldler holder = null;
			// A recycled view with no tag is the blank placeholder made for a null entry and has
			// no holder, so a full cell is inflated instead of reusing it.
			if (convertView == null || convertView.getTag() == null)
			{
				holder = new ViewHoldler();

				convertView = mInflater.inflate(R.layout.item_videoinfo_recomend_v, null);
				holder.mViewInfo = convertView.findViewById(R.id.vod_info);
				holder.mImageViewIcon = (ImageView) convertView.findViewById(R.id.vod_icon);
				holder.mTextViewTips = (TextView) convertView.findViewById(R.id.vod_tips);
				holder.mTextViewTitle = (TextView) convertView.findViewById(R.id.vod_title);

				convertView.setTag(holder);

			} else
			{
				holder = (ViewHoldler) convertView.getTag();
			}

			String tempUrl = mInfo.getIconImg();
			String tempTips = mInfo.getName();
			String tempTitle = mInfo.getTitle();

			mImgCacheManager.display(holder.mImageViewIcon, tempUrl,mBitmapDefault, mBitmapDefault);
			holder.mImageViewIcon.setTag(mInfo);

			// An empty or null name hides this view with INVISIBLE, which keeps its space in the
			// layout, while an empty title below uses GONE and removes the tips view from the
			// layout.
			if (TextUtils.isEmpty(tempTips))
			{
				holder.mTextViewTitle.setVisibility(View.INVISIBLE);
			}
			else
			{
				holder.mTextViewTitle.setText(tempTips);
				holder.mTextViewTitle.setVisibility(View.VISIBLE);
			}

			if (TextUtils.isEmpty(tempTitle))
			{
				holder.mTextViewTips.setVisibility(View.GONE);
			}
			else
			{
				holder.mTextViewTips.setText(tempTitle);
				holder.mTextViewTips.setVisibility(View.VISIBLE);
			}

			// Listeners are reattached on every bind so that a recycled cell opens the entry it
			// now shows, not the one it held before.
			holder.mViewInfo .setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					go2VInfo(mInfo);
				}
			});

			holder.mTextViewTips.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					go2VInfo(mInfo);
				}
			});
		}
		return convertView;
	}

	/**
	 * putExtra compiles only because VideoInfo is Serializable or Parcelable. The Activity cast
	 * below throws a ClassCastException if the adapter was built with a non-Activity context.
	 */
	private void go2VInfo(VideoInfo mInfo) {
		Intent mIntent = new Intent(mContext,ActivityVideoInfo.class);
		mIntent.putExtra("vinfo", mInfo);
		mContext.startActivity(mIntent);
		((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	class ViewHoldler
	{
		ImageView mImageViewIcon;
		TextView mTextViewTips;
		TextView mTextViewTitle;
		View mViewInfo;
	}
}
