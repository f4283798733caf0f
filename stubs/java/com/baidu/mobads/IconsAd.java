// Stand-in for the Baidu ad SDK (com.baidu.mobads): the floating icon ad; loads and shows nothing.
package com.baidu.mobads;

import android.app.Activity;

public class IconsAd {

	public IconsAd(Activity activity) {
	}

	public void loadAd(Activity activity) {
	}

}
