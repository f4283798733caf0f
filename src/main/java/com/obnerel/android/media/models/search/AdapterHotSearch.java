/*
 * Shows each hot search term as a single text cell and stores the term as the text view's tag, so
 * the hosting screen's item click can read it back. A null term gets a blank transparent View.
 */
package com.obnerel.android.media.models.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.base.AndroidBaseAdapter;
import com.obnerel.android.core.models.imgcache.ImgCacheManager;
import com.obnerel.android.media.base.app.LCMediaAppliaction;

public class AdapterHotSearch extends AndroidBaseAdapter<String> {

	Bitmap mBitmapDefault;
	Bitmap mBitmapContent;
	LCMediaAppliaction mAppliaction;
	LayoutInflater mInflater = null;
	Context mContext;
	ImgCacheManager mImgCacheManager;
	private static final int TRANSPARENT = R.color.transparent;

	public AdapterHotSearch(Context context)
	{
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent)
	{
		final String mInfo = (String) getItem(position);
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
			// A recycled view with no tag is the blank placeholder made for a null term, so a full
			// cell is inflated rather than reused.
			if (convertView == null || convertView.getTag() == null)
			{
				holder = new ViewHoldler();

				convertView = mInflater.inflate(R.layout.item_search_hots, null);
				holder.mTextViewTitle = (TextView) convertView.findViewById(R.id.search_tips_name);

				convertView.setTag(holder);

			} else
			{
				holder = (ViewHoldler) convertView.getTag();
			}

			holder.mTextViewTitle.setText(mInfo);
			// ActivitySearch.onItemClick reads this tag, not the displayed text, to get the term
			// to search for.
			holder.mTextViewTitle.setTag(mInfo);

		}
		return convertView;
	}

	class ViewHoldler
	{
		TextView mTextViewTitle;
	}
}
