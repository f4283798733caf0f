// Stand-in for the cn.android.vip.feng offer SDK: accepts its settings and does nothing.
package cn.android.vip.feng.ui;

import android.content.Context;

public class DevInstance {

	private static DevInstance sInstance;

	public static synchronized DevInstance getInstance() {
		if (sInstance == null) {
			sInstance = new DevInstance();
		}
		return sInstance;
	}

	public void initialize(Context context, String appKey, String channel) {
	}

	public void setDownProgressStyle(int style) {
	}

	public void setTestMode(boolean testMode) {
	}

	public void setNotificationIcon(int resIcon) {
	}

	public void setOpenIntegralWall(boolean open) {
	}

	public void setScoreRemind(boolean remind) {
	}

	public void openFunsByAnyClick(boolean open) {
	}

	public void setSocreUnit(String unit) {
	}

	public void setScoreParam(float param) {
	}

	public void setDefalutScore(int score) {
	}

	public void loadP() {
	}

	public void setListName(String name) {
	}

}
