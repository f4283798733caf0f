/*
 * Binds Comment items into rows that show the user, time and text from item_comment_list. Each row
 * keeps its text views in a holder stored as the view's tag, so a recycled row skips the lookups.
 * A null item gets a bare transparent view instead of a row.
 */
package com.obnerel.android.media.models.vinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.base.AndroidBaseAdapter;
import com.obnerel.android.sdk.ivideo.beans.Comment;

public class AdapterCList extends AndroidBaseAdapter<Comment> {
	Bitmap mBitmapContent;
	Bitmap mBitmapDefault;
	int layoutRes;
	LayoutInflater mInflater = null;
	private static final int TRANSPARENT = R.color.transparent;
	Context mContext;

	public AdapterCList(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mBitmapDefault = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.img_default_v);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		Comment mInfo = (Comment) getItem(position);
		// For a null item, the view passed in, or a plain empty view, is returned after only a
		// background change.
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
				// With a null parent, the layout parameters on the row's root are not applied from
				// a parent.
				convertView = mInflater.inflate(R.layout.item_comment_list,
						null);
				holder.mTextViewUser = (TextView) convertView
						.findViewById(R.id.cm_user);
				holder.mTextViewTime = (TextView) convertView
						.findViewById(R.id.cm_time);
				holder.mTextViewDesc = (TextView) convertView
						.findViewById(R.id.cm_desc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHoldler) convertView.getTag();
			}

			String tempUser = mInfo != null ? mInfo.getUname() : "游客";
			// A missing or empty user name shows the guest label, while time and text are shown as
			// the comment gives them.
			String showUser = !TextUtils.isEmpty(tempUser) ? tempUser : "游客";
			String showTime = mInfo != null ? mInfo.getShowTime() : "今天";
			String showDesc = mInfo != null ? mInfo.getDesc() : "";

			holder.mTextViewUser.setText(showUser);
			holder.mTextViewTime.setText(showTime);
			holder.mTextViewDesc.setText(showDesc);
		}
		return convertView;
	}

	class ViewHoldler {
		TextView mTextViewUser;
		TextView mTextViewTime;
		TextView mTextViewDesc;
	}
}
