/*
 * Renders each VideoGroupInfo as a section with the group name as its header and a nested grid of
 * the group's videos, which is fed by an AdapterGrid. Tapping the header turns the group into a
 * CategoryInfo and hands it to the owning HomeActivity for listing. Null entries get a blank
 * transparent View. Rows are recycled through a tag-held ViewHoldler.
 */
package com.obnerel.android.media.models.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.base.AndroidBaseAdapter;
import com.obnerel.android.core.models.imgcache.ImgCacheManager;
import com.obnerel.android.core.widget.gridview.AndroidGridView;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.home.HomeActivity;
import com.obnerel.android.sdk.ivideo.beans.CategoryInfo;
import com.obnerel.android.sdk.ivideo.beans.VideoGroupInfo;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

import java.util.List;

public class AdapterRecommend extends AndroidBaseAdapter<VideoGroupInfo> {

	LCMediaAppliaction mAppliaction;
	Bitmap mBitmapDefault;
	Bitmap mBitmapContent;
	LayoutInflater mInflater = null;
	Context mContext;
	ImgCacheManager mImgCacheManager;
	int layoutRes;
	HomeActivity mHomeActivity ;
	private static final int TRANSPARENT = R.color.transparent;

	public AdapterRecommend(HomeActivity homeActivity,Context context,int layoutRes)
	{
		mHomeActivity = homeActivity;
		this.mContext = context;
		this.layoutRes = layoutRes;
		mInflater = LayoutInflater.from(context);
		this.mAppliaction = (LCMediaAppliaction) mContext.getApplicationContext();
		this.mBitmapContent = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.img_default_v);

		mImgCacheManager = ImgCacheManager.create(context);
		mImgCacheManager.configLoadingImage(R.drawable.img_default_v);
		mImgCacheManager.configLoadfailImage(R.drawable.img_default_v);
		mImgCacheManager.configIsScale(false);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent)
	{
		final VideoGroupInfo mGInfo = (VideoGroupInfo) getItem(position);
		if (mGInfo == null)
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
			// Only views carrying a holder tag are reused; the untagged placeholder made for a
			// null group is replaced by a freshly inflated row.
			if (convertView == null || convertView.getTag() == null)
			{
				holder = new ViewHoldler();
				convertView = mInflater.inflate(R.layout.item_recommend_grid, null);
				holder.mViewCategory = convertView.findViewById(R.id.nva_category);
				holder.mTextViewGroupName = (TextView) convertView.findViewById(R.id.group_title);
				holder.mLayoutContent = (LinearLayout) convertView.findViewById(R.id.layout_content);
				holder.mGridView = (AndroidGridView) convertView.findViewById(R.id.gridview);

				convertView.setTag(holder);
			} else
			{
				holder = (ViewHoldler) convertView.getTag();
			}

			holder.mTextViewGroupName.setText(mGInfo.getName());
			holder.mViewCategory.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mGInfo != null)
					{
						go2Category(mGInfo);
					}
				}
			});

			List<VideoInfo> list = mGInfo.getVideoList();
			// A new AdapterGrid is made on every bind, recycled rows included, so a reused nested
			// grid never keeps the previous group's adapter. Each one decodes its default bitmap
			// and creates its own image cache manager in its constructor.
			AdapterGrid mAdapterGrid = new AdapterGrid(mContext);
			holder.mGridView.setAdapter(mAdapterGrid);

			// The group's video list is handed to the new adapter after the adapter is attached to
			// the grid.
			mAdapterGrid.resetList(list);
			// Stretches the content layout to fill its parent in both directions, replacing the
			// layout params it got from inflation.
			holder.mLayoutContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		}
		return convertView;
	}

	/**
	 * The CategoryInfo is built from the group's cid and id, with the group name passed twice for
	 * two of its four fields. HomeActivity.go2List decides what is shown.
	 */
	private void go2Category(VideoGroupInfo mGInfo) {
		CategoryInfo info = new CategoryInfo(mGInfo.getCid(), mGInfo.getId(), mGInfo.getName(), mGInfo.getName());
		mHomeActivity.go2List(info);
	}

	class ViewHoldler
	{
		LinearLayout mLayoutContent;
		AndroidGridView mGridView;
		TextView mTextViewGroupName;
		View mViewCategory;
	}
}
