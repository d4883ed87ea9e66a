/*
 * Web view client that steps the ad view through page loading. When a page finishes, it records
 * the view size in dp and initialises the utility controller. On the first load it either signals
 * readiness directly (load mode 0) or, in other modes, first stores the loaded ad, its type and
 * any video or audio player with the controller. Readiness is signalled through injected
 * JavaScript. Load errors go to the view's skip handling, and link clicks go to the request
 * listener for registered protocols, or otherwise out to dialer, mail or browser intents.
 */
package com.zenmedor.ZuperZombieZniper.mobi.vserv.org.ormma.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class OrmmaWebViewClient extends WebViewClient {
	private OrmmaView ormmaView;
	
	OrmmaWebViewClient(OrmmaView ormmaView) {
		this.ormmaView = ormmaView;
	}

	@Override
	public void onLoadResource(WebView webView, String url) {
	}

	@Override
	public void onPageFinished(WebView webview, String url) {
		try	{
			// view size in density-independent pixels
			ormmaView.viewHeightDp = (int) (ormmaView.getHeight() / ormmaView.mDensity);
			ormmaView.viewWidthDp = (int) (ormmaView.getWidth() / ormmaView.mDensity);

			ormmaView.utilityController.init(ormmaView.mDensity);
			if(ormmaView.adLoadMode == 0)	{
				// firstPageLoad limits the ready call to one injection even if the page finishes
				// again.
				if(ormmaView.firstPageLoad)	{
					ormmaView.firstPageLoad = false;
					ormmaView.injectJavaScript("ORMMAReady11();");
				}
			}else if (ormmaView.firstPageLoad)	{
				ormmaView.firstPageLoad = false;
				// Nothing is cached when loadFailed is set.
				if(!ormmaView.loadFailed)	{
					// Video is checked before audio. Each cache flag is cleared even when its
					// player is null, and then no player or type is stored for this load.
					if(ormmaView.cacheVideo)	{
						ormmaView.cacheVideo = false;
						if(ormmaView.videoPlayer != null)	{
							ormmaView.vservAdController.storeCacheAdView();
							ormmaView.vservAdController.storeCacheAdType("other");
							ormmaView.vservAdController.storeCacheImpressionHeader();
							// removeCacheAdType runs before the final type is stored: cacheData
							// when the player was marked full-screen, otherwise "video".
							ormmaView.vservAdController.removeCacheAdType();
							if(ormmaView.isVideo_AudioFullScreen)	{
								ormmaView.isVideo_AudioFullScreen = false;
								ormmaView.vservAdController.storeCacheAdType(ormmaView.cacheData);
							}else	{
								ormmaView.isVideo_AudioFullScreen = false;
								ormmaView.vservAdController.storeCacheAdType("video");
							}
							ormmaView.vservAdController.storeCachePlayer(ormmaView.videoPlayer);
							ormmaView.cacheData = null;
						}
					}else if(ormmaView.cacheAudio)	{
						ormmaView.cacheAudio = false;
						if(ormmaView.audioPlayer != null)	{
							ormmaView.vservAdController.storeCacheAdView();
							ormmaView.vservAdController.storeCacheAdType("other");
							ormmaView.vservAdController.storeCacheImpressionHeader();
							// Unlike the video path, the audio player is stored before
							// removeCacheAdType and the final type.
							ormmaView.vservAdController.storeCachePlayer(ormmaView.audioPlayer);
							ormmaView.vservAdController.removeCacheAdType();	
							if(ormmaView.isVideo_AudioFullScreen)	{
								ormmaView.isVideo_AudioFullScreen = false;
								ormmaView.vservAdController.storeCacheAdType(ormmaView.cacheData);
							}else	{
								ormmaView.isVideo_AudioFullScreen = false;
								ormmaView.vservAdController.storeCacheAdType("audio");
							}
							ormmaView.cacheData = null;
						}
					}else	{
						// When neither media flag is set, the ad is stored with type "other" only.
						ormmaView.vservAdController.storeCacheAdView();
						ormmaView.vservAdController.storeCacheAdType("other");
						ormmaView.vservAdController.storeCacheImpressionHeader();
					}	
					
					if(ormmaView.utilityController.cachePostActionUrl != null)	{
						ormmaView.vservAdController.storePostActionUrl(ormmaView.utilityController.cachePostActionUrl);
					}

					ormmaView.vservAdController.storeCacheDownloadNetworkUrl();
					ormmaView.vservAdController.storeCacheADOrientation();
					// Readiness is signalled only after everything has been handed to the
					// controller.
					ormmaView.injectJavaScript("ORMMAReady12();");
				}
			}
		}
		catch(Exception e)	{
			// Any exception is printed and swallowed, so the remaining steps, including the ready
			// call, are skipped.
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPageStarted(WebView webview, String url, Bitmap favicon) {
	}

	@Override
	public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
		// Only the first error triggers skip handling and the skip page, while the default handler
		// below still runs for every error.
		if (!ormmaView.loadFailed) {
			ormmaView.skipAdErrorHandling(true);
			if(ormmaView.vservAdController != null)	
				ormmaView.vservAdController.showSkipPage_onpageFinished();
		}
		super.onReceivedError(webView, errorCode, description, failingUrl);
	}

	@Override
	public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror) {
		if(ormmaView.vservAdController != null)	
			ormmaView.vservAdController.onReceiveError();
		// After the controller is told, the default WebViewClient handling cancels the request.
		super.onReceivedSslError(webview, sslerrorhandler, sslerror);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {
		// Returning true keeps the web view from loading the URL itself; the method returns false
		// only when even the fallback browser launch throws.
		boolean handled = true;
		Uri uri = Uri.parse(url);
		try	{
			// Registered protocols are checked first, so a tel: or mailto: URL that matches one
			// never reaches the dialer or mail branches.
			if(ormmaView.requestListener != null && ormmaView.isRegisteredProtocol(uri))	{
				ormmaView.requestListener.handleRequest(url);
			}else if(url.startsWith("tel:"))	{
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the view's context is
				// not an activity.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ormmaView.getContext().startActivity(intent);
			}else if(url.startsWith("mailto:"))	{
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ormmaView.getContext().startActivity(i);
			}else {
				Intent launchBrowser = new Intent();
				launchBrowser.setAction(Intent.ACTION_VIEW);
				launchBrowser.setData(uri);
				launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ormmaView.getContext().startActivity(launchBrowser);
			}
		} catch (Exception e) {
			// If any branch throws, for example when no app can handle the intent, the URL is
			// retried as a plain browser view.
			try {
				Intent launchBrowser = new Intent();
				launchBrowser.setAction(Intent.ACTION_VIEW);
				launchBrowser.setData(uri);
				launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ormmaView.getContext().startActivity(launchBrowser);
			} catch (Exception exception) {
				handled = false;
			}
		}
		return handled;
	}
}
