/*
 * Activity that lists featured apps. onCreate builds the list and its adapter. loadAppList then
 * shows a loading message and fetches and parses the app list on a worker thread. The result comes
 * back through a Handler made in onCreate, so showAppList and the adapter update run on the main
 * thread. Tapping a row passes that app's address to the browser helper.
 */
package com.obnerel.android.core.models.appwall.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnerel.android.core.R;
import com.obnerel.android.core.base.AndroidActivity;
import com.obnerel.android.core.base.AndroidBaseAdapter;
import com.obnerel.android.core.models.appwall.beans.AppInfo;
import com.obnerel.android.core.models.imgcache.ImgCacheManager;
import com.obnerel.android.core.models.sdks.beans.AppListRequestParams;
import com.obnerel.android.core.models.sdks.beans.AppListResponseBean;
import com.obnerel.android.core.util.AndroidHttpUtils;
import com.obnerel.android.core.util.AndroidUtils;

import java.util.List;

/**
 * 精品应用: lists the featured apps from the app-list server; a tap opens the app's address.
 */
public class ActivityAppList extends AndroidActivity implements AdapterView.OnItemClickListener {

	ListView mListView;
	TextView mTextViewState;
	AdapterApp mAdapter;
	Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obnerel_activity_applist);
		// Made on the main thread, so posts from the worker run there. It must exist before
		// loadAppList starts the worker.
		mHandler = new Handler();
		mListView = (ListView) findViewById(R.id.obnerel_applist_list);
		mTextViewState = (TextView) findViewById(R.id.obnerel_applist_state);
		mAdapter = new AdapterApp(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		loadAppList();
	}

	private void loadAppList() {
		mTextViewState.setText(R.string.obnerel_applist_loading);
		mTextViewState.setVisibility(View.VISIBLE);
		// The worker uses only the application context for its request and parse.
		final Context context = getApplicationContext();
		new Thread("ActivityAppList") {
			@Override
			public void run() {
				List<AppInfo> list = null;
				boolean failed = false;
				try {
					String url = new AppListRequestParams(context).getURLAppList();
					list = new AppListResponseBean(AndroidHttpUtils.getJsonByGet(context, url, null)).getAppList();
				} catch (Exception e) {
					e.printStackTrace();
					failed = true;
				}
				// list and failed are reassigned, so the Runnable needs final copies of them.
				final List<AppInfo> result = list;
				final boolean isFailed = failed;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						showAppList(result, isFailed);
					}
				});
			}
		}.start();
	}

	/**
	 * Any exception gives the failed message, and a null or empty list gives the empty message;
	 * both leave the state text visible. Only a non-empty list hides the text and fills the
	 * adapter.
	 */
	private void showAppList(List<AppInfo> list, boolean failed) {
		if (failed) {
			mTextViewState.setText(R.string.obnerel_applist_failed);
		} else if (list == null || list.isEmpty()) {
			mTextViewState.setText(R.string.obnerel_applist_empty);
		} else {
			mTextViewState.setVisibility(View.GONE);
			mAdapter.resetList(list);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The null check covers getItem returning nothing for the position; in that case the
		// browser helper gets a null address.
		AppInfo info = (AppInfo) mAdapter.getItem(position);
		AndroidUtils.go2Browser(this, info == null ? null : info.getUrl());
	}

	class AdapterApp extends AndroidBaseAdapter<AppInfo> {

		LayoutInflater mInflater;
		ImgCacheManager mImgCacheManager;

		public AdapterApp(Context context) {
			mInflater = LayoutInflater.from(context);
			mImgCacheManager = ImgCacheManager.create(context);
			mImgCacheManager.configLoadingImage(R.drawable.obnerel_app_default);
			mImgCacheManager.configLoadfailImage(R.drawable.obnerel_app_default);
		}

		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the list offers one. Child views are looked up again on
			// each call, since no holder is kept.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.obnerel_item_app, null);
			}
			AppInfo info = (AppInfo) getItem(position);
			ImageView mImageViewIcon = (ImageView) convertView.findViewById(R.id.obnerel_app_icon);
			TextView mTextViewName = (TextView) convertView.findViewById(R.id.obnerel_app_name);
			TextView mTextViewDesc = (TextView) convertView.findViewById(R.id.obnerel_app_desc);
			// An empty icon address shows the default app picture through the loader's fail image.
			mImgCacheManager.display(mImageViewIcon, info.getIcon());
			mTextViewName.setText(info.getName());
			mTextViewDesc.setText(info.getDesc());
			return convertView;
		}
	}

}
