package com.zenmedor.ZuperZombieZniper.mobi.vserv.org.ormma.controller;

import android.webkit.JavascriptInterface;

import com.zenmedor.ZuperZombieZniper.mobi.vserv.org.ormma.view.OrmmaView;

/**
 * The ad script's bridge to its view: the script calls the methods marked for it, and the view
 * tells the script its state and size.
 */
public class OrmmaUtilityController {
	private final OrmmaView adView;
	public String cachePostActionUrl;

	public OrmmaUtilityController(OrmmaView adView) {
		this.adView = adView;
	}

	/**
	 * Tells the script that the view is in its default state, with its size in dp.
	 */
	public void init(float density) {
		// Width and height are the view's dp fields and are not scaled again: at density 2.0, a
		// 640 by 100 px view sends width:320,height:50.
		adView.injectJavaScript("ORMMAInit({state:'default',width:" + adView.viewWidthDp + ",height:"
				+ adView.viewHeightDp + ",density:" + density + "});");
	}

	@JavascriptInterface
	public void setPostActionUrl(String url) {
		// Only kept here; a cached ad hands it on to the controller as storePostActionUrl.
		cachePostActionUrl = url;
	}

	// The script calls in on a thread of its own, so the players are made on the view's thread.
	@JavascriptInterface
	public void playAudio(final String url, final boolean fullScreen) {
		adView.post(() -> adView.playAudio(url, fullScreen));
	}

	@JavascriptInterface
	public void playVideo(final String url, final boolean fullScreen) {
		adView.post(() -> adView.playVideo(url, fullScreen));
	}

	@JavascriptInterface
	public void open(String url) {
		// There is no post here because the view's open posts the start of the activity itself.
		adView.open(url);
	}
}
