package com.obnerel.android.core.models.advertisement.busz;

import android.content.Context;

import com.obnerel.android.core.R;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.core.models.sdks.beans.AdListResponseBean;
import com.obnerel.android.core.util.AndroidHttpUtils;
import com.obnerel.android.core.util.AndroidUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 管理广告: loads the ad lists from <platform_url_host>/adlist.php?packagename=.. and picks ads
 * by their configured chance.
 */
public class AdManager {

	private static AdManager sInstance;

	private static final Random sRandom = new Random();

	Context mContext;

	AdListListener mListener;

	private AdManager(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * Does no network work; init() starts the loading.
	 */
	public static synchronized AdManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AdManager(context);
		}
		return sInstance;
	}

	public void setListener(AdListListener listener) {
		mListener = listener;
	}

	/**
	 * Loads the ad lists on its own thread. The listener set before this call gets onStart, then
	 * exactly one of onComplete(AdListResponseBean) or onException(e), on that thread.
	 */
	public void init() {
		final AdListListener listener = mListener;
		if (listener == null) {
			return;
		}
		final AdListRequestParam param = new AdListRequestParam(mContext);
		new Thread("AdManager") {
			@Override
			public void run() {
				listener.onStart(param);
				AdListResponseBean bean = null;
				try {
					String json = AndroidHttpUtils.getJsonByGet(mContext, param.getUrl(), null);
					bean = new AdListResponseBean(json);
				} catch (Exception e) {
					listener.onException(e);
					return;
				}
				listener.onComplete(bean);
			}
		}.start();
	}

	/**
	 * 按广告配置的几率来投放广告: true with probability percent/100 (0 never, 100 always).
	 */
	public static boolean getRandom(int percent) {
		return sRandom.nextInt(100) < percent;
	}

	/**
	 * One ad of the list, chosen at random; null for a null or empty list.
	 */
	public static ADInfo getCenterAD(List<ADInfo> list) {
		if (list == null || list.isEmpty()) {
			return null;
		}
		return list.get(sRandom.nextInt(list.size()));
	}

	static class AdListRequestParam extends RequestParam {

		public AdListRequestParam(Context context) {
			super(context);
		}

		@Override
		public Map<String, String> getParams() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("packagename", AndroidUtils.getPackageNameFromSys(mContext));
			return map;
		}

		@Override
		public String getUrl() {
			// A package name holds only letters, digits, '_' and '.', so it needs no encoding.
			return mContext.getString(R.string.platform_url_host) + "/adlist.php?packagename="
					+ getParams().get("packagename");
		}
	}

}
