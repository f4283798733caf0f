/*
 * Compound view with a "more" row above a horizontal strip of featured app icons. initViews sets
 * up a Handler, an image loader and the inflated layout. showIconApp fetches the app list on a
 * worker thread and posts showIcons back through the Handler, which rebuilds the strip with one
 * clickable icon per app. Clicks on the more row go to the listener set with setListener, if any.
 */
package com.obnerel.android.core.models.appwall.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerel.android.core.R;
import com.obnerel.android.core.models.appwall.beans.AppInfo;
import com.obnerel.android.core.models.imgcache.ImgCacheManager;
import com.obnerel.android.core.models.sdks.beans.AppListRequestParams;
import com.obnerel.android.core.models.sdks.beans.AppListResponseBean;
import com.obnerel.android.core.util.AndroidHttpUtils;
import com.obnerel.android.core.util.AndroidUtils;

import java.util.List;

/**
 * 精彩应用: a "more" row (id layout_more_app, its clicks go to the listener) above a strip of the
 * featured apps' icons; tapping an icon opens that app's address.
 */
public class ViewAppShow extends LinearLayout implements View.OnClickListener {

	View mViewMore;
	TextView mTextViewMore;
	LinearLayout mLayoutIcons;
	View.OnClickListener mListener;
	ImgCacheManager mImgCacheManager;
	Handler mHandler;

	public ViewAppShow(Context context) {
		super(context);
		initViews();
	}

	public ViewAppShow(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		// Bound to the thread that builds the view. showIcons runs through it and changes views,
		// so that thread must be the main thread.
		mHandler = new Handler();
		mImgCacheManager = ImgCacheManager.create(getContext());
		mImgCacheManager.configLoadingImage(R.drawable.obnerel_app_default);
		mImgCacheManager.configLoadfailImage(R.drawable.obnerel_app_default);
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.obnerel_view_app_show, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mView.setLayoutParams(layoutParams);
		addView(mView);
		mViewMore = mView.findViewById(R.id.layout_more_app);
		mTextViewMore = (TextView) mView.findViewById(R.id.obnerel_app_show_more);
		mLayoutIcons = (LinearLayout) mView.findViewById(R.id.obnerel_app_show_icons);
		mViewMore.setOnClickListener(this);
	}

	public void setListener(View.OnClickListener listener) {
		mListener = listener;
	}

	public void showMoreMsg(String msg) {
		mTextViewMore.setText(msg);
	}

	/**
	 * Loads the app list on a worker thread and shows one icon per app.
	 */
	public void showIconApp() {
		final Context context = getContext().getApplicationContext();
		new Thread("ViewAppShow") {
			@Override
			public void run() {
				List<AppInfo> list = null;
				try {
					String url = new AppListRequestParams(context).getURLAppList();
					list = new AppListResponseBean(AndroidHttpUtils.getJsonByGet(context, url, null)).getAppList();
				} catch (Exception e) {
					// A failed load leaves the list null, which showIcons turns into a hidden
					// strip.
					e.printStackTrace();
				}
				final List<AppInfo> result = list;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						showIcons(result);
					}
				});
			}
		}.start();
	}

	private void showIcons(List<AppInfo> list) {
		// Cleared first, so calling showIconApp again replaces the icons rather than adding more.
		mLayoutIcons.removeAllViews();
		int count = list == null ? 0 : list.size();
		// 48dp icons, 12dp apart.
		int size = (int) (48 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			final AppInfo info = list.get(i);
			ImageView mImageView = new ImageView(getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
			// A quarter of the icon size gives the gap: at density 1.5, a 72 px icon gets an 18 px
			// margin.
			layoutParams.rightMargin = size / 4;
			mImageView.setLayoutParams(layoutParams);
			mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The app name serves as the icon's accessibility label.
			mImageView.setContentDescription(info.getName());
			mImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AndroidUtils.go2Browser(getContext(), info.getUrl());
				}
			});
			mLayoutIcons.addView(mImageView);
			mImgCacheManager.display(mImageView, info.getIcon());
		}
		mLayoutIcons.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Clicks made before a listener is set are dropped.
		if (mListener != null) {
			mListener.onClick(v);
		}
	}

}
