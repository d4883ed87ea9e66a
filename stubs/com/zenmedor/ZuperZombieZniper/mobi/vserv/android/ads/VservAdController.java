package com.zenmedor.ZuperZombieZniper.mobi.vserv.android.ads;

import android.util.Log;

import com.zenmedor.ZuperZombieZniper.mobi.vserv.org.ormma.controller.util.OrmmaPlayer;

/**
 * Stand-in for the ad service's controller, which talks to the ad server and is not part of this
 * project: each call is logged with its name and argument.
 */
public class VservAdController {
	static final String TAG = "VservAdController";

	public void showSkipPage_onpageFinished() {
		Log.i(TAG, "showSkipPage_onpageFinished");
	}

	public void onReceiveError() {
		Log.i(TAG, "onReceiveError");
	}

	public void storeCacheAdView() {
		Log.i(TAG, "storeCacheAdView");
	}

	public void storeCacheAdType(String adType) {
		Log.i(TAG, "storeCacheAdType " + adType);
	}

	public void removeCacheAdType() {
		Log.i(TAG, "removeCacheAdType");
	}

	public void storeCacheImpressionHeader() {
		Log.i(TAG, "storeCacheImpressionHeader");
	}

	public void storeCachePlayer(OrmmaPlayer player) {
		Log.i(TAG, "storeCachePlayer " + player);
	}

	public void storePostActionUrl(String url) {
		Log.i(TAG, "storePostActionUrl " + url);
	}

	public void storeCacheDownloadNetworkUrl() {
		Log.i(TAG, "storeCacheDownloadNetworkUrl");
	}

	public void storeCacheADOrientation() {
		Log.i(TAG, "storeCacheADOrientation");
	}
}
