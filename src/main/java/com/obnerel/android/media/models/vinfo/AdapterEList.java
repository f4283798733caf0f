/*
 * Binds Episode items into title rows from item_episode_list. Rows are reused through a holder
 * stored as the view's tag, and a null item gets a bare transparent view instead. Each title view
 * carries its Episode as a tag, so a click handler can read the episode back from the row.
 */
package com.obnerel.android.media.models.vinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.base.AndroidBaseAdapter;
import com.obnerel.android.sdk.ivideo.beans.Episode;

public class AdapterEList extends AndroidBaseAdapter<Episode> {

	LayoutInflater mInflater = null;
	private static final int TRANSPARENT = R.color.transparent;
	Context mContext;
	int layoutRes;

	public AdapterEList(Context context, int layoutRes) {
		mContext = context;
		this.layoutRes = layoutRes;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		Episode mInfo = (Episode) getItem(position);
		// For a null item, convertView, or a plain empty view, is returned with only its background
		// changed.
		if (mInfo == null) {
			if (convertView == null) {
				convertView = new View(mContext);
			}
			convertView.setBackgroundResource(TRANSPARENT);
		} else {
			ViewHoldler holder = null;
			// A recycled view without a holder tag, such as the bare view made for a null item, is
			// not reused; a fresh row is inflated instead.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHoldler();
				convertView = mInflater.inflate(R.layout.item_episode_list,
						null);
				holder.mImageViewIcon = (ImageView) convertView
						.findViewById(R.id.vod_icon);
				holder.mTextViewTitle = (TextView) convertView
						.findViewById(R.id.vod_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHoldler) convertView.getTag();
			}
			String tempTitle = mInfo != null ? mInfo.getTitle()
					: "IVideoPlayer";
			if (mInfo != null) {
				mInfo.getResUrl();
			}
			if (mInfo != null) {
				mInfo.getPalyType();
			}
			holder.mTextViewTitle.setText(tempTitle);
			// Storing the Episode on vod_title lets a click handler find the episode from the
			// clicked row's title view.
			holder.mTextViewTitle.setTag(mInfo);
		}
		return convertView;
	}

	private int getIconResByType(int type) {
		int i = 0;
		switch (type) {
		case Episode.TYPE_UNKNOW:
			i = R.drawable.brow_ic_sug_url;
			break;
		case Episode.TYPE_BAIDU:
			i = R.drawable.icon_bdhd;
			break;
		case Episode.TYPE_QVOD:
			i = R.drawable.icon_qvod;
			break;
		default:
			i = R.drawable.img_default_s;
			break;
		}
		return i;
	}

	class ViewHoldler {
		ImageView mImageViewIcon;
		TextView mTextViewTitle;

	}
}
