/*
 * Chrome client that leaves JavaScript alerts to default handling. On the first progress update
 * only, it asks the ad controller to show its skip page when the load mode is 0.
 */
package com.zenmedor.ZuperZombieZniper.mobi.vserv.org.ormma.view;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class OrmmaWebChromeClient extends WebChromeClient {
	private OrmmaView ormmaView;
	
	OrmmaWebChromeClient(OrmmaView ormmaView) {
		this.ormmaView = ormmaView;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return false;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// The flag is cleared whether or not the controller is present, so later progress events
		// never reach the controller.
		if(ormmaView.firstProgress)	{
			ormmaView.firstProgress = false;
			if(ormmaView.adLoadMode == 0 && ormmaView.vservAdController != null)
				ormmaView.vservAdController.showSkipPage_onpageFinished();
		}
	}
}
