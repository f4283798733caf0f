// Stand-in for the Baidu ad SDK (com.baidu.mobads): the ad size the app names.
package com.baidu.mobads;

public enum AdSize {
	VideoInterstitial
}
