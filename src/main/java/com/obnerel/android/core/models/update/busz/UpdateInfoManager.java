/*
 * Fetches the app's update information from the platform server in the background. getInstance
 * keeps one shared manager. getUpdateInfo builds an UpdateInfoRequestParam, and a new thread calls
 * listener.onStart, downloads the JSON through AndroidHttpUtils.getJsonByGet without a cache file
 * and parses it into an UpdateInfoResponseBean. Each call starts its own thread, so the listener
 * must switch to the UI thread itself before touching views.
 */
package com.obnerel.android.core.models.update.busz;

import android.content.Context;

import com.obnerel.android.core.R;
import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.models.sdks.beans.UpdateInfoResponseBean;
import com.obnerel.android.core.util.AndroidHttpUtils;
import com.obnerel.android.core.util.AndroidUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取更新信息: GET <platform_url_host>/updateinfo.php?appoid=..&packagename=..&version=..
 * The request runs on its own thread; the listener gets onStart first, then exactly one of
 * onComplete(UpdateInfoResponseBean) or onException(e), both on that thread.
 */
public class UpdateInfoManager {

	private static UpdateInfoManager sInstance;

	Context mContext;

	private UpdateInfoManager(Context context) {
		// Keeping the application context lets the singleton live on without holding the activity
		// that first asked for it.
		mContext = context.getApplicationContext();
	}

	public static synchronized UpdateInfoManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new UpdateInfoManager(context);
		}
		return sInstance;
	}

	public void getUpdateInfo(String appoid, final AndroidAsyncListener listener) {
		final UpdateInfoRequestParam param = new UpdateInfoRequestParam(mContext, appoid);
		new Thread("UpdateInfoManager") {
			@Override
			public void run() {
				listener.onStart(param);
				UpdateInfoResponseBean bean = null;
				try {
					String json = AndroidHttpUtils.getJsonByGet(mContext, param.getUrl(), null);
					// Anything thrown while parsing lands in the same catch as a network failure,
					// so the listener sees it through onException and never gets onComplete.
					bean = new UpdateInfoResponseBean(json);
				} catch (Exception e) {
					listener.onException(e);
					return;
				}
				listener.onComplete(bean);
			}
		}.start();
	}

	static class UpdateInfoRequestParam extends RequestParam {

		String mAppoid;

		public UpdateInfoRequestParam(Context context, String appoid) {
			super(context);
			mAppoid = appoid;
		}

		@Override
		public Map<String, String> getParams() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("appoid", mAppoid);
			map.put("packagename", AndroidUtils.getPackageNameFromSys(mContext));
			map.put("version", AndroidUtils.getVersionNameFromSys(mContext));
			return map;
		}

		@Override
		public String getUrl() {
			Map<String, String> map = getParams();
			// Values are read back from getParams and encoded one by one, so a null value becomes
			// an empty parameter; for example an appoid of "a b" is sent as appoid=a+b.
			return mContext.getString(R.string.platform_url_host) + "/updateinfo.php?appoid="
					+ AndroidHttpUtils.encode(map.get("appoid")) + "&packagename="
					+ AndroidHttpUtils.encode(map.get("packagename")) + "&version="
					+ AndroidHttpUtils.encode(map.get("version"));
		}
	}

}
