/*
 * Shows a rich-media ad page with JavaScript on and gives the page an OrmmaUtilityController under
 * the name "ORMMAUtilityControllerBridge"; page, progress and touch events go to the clients set
 * in the constructor. Each play call from the page makes a fresh OrmmaPlayer, and adLoadMode
 * decides where it plays: inline, behind a full-screen overlay, or inline and marked for caching.
 * Links the page opens leave as view intents posted on the view's thread.
 */
package com.zenmedor.ZuperZombieZniper.mobi.vserv.org.ormma.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zenmedor.ZuperZombieZniper.mobi.vserv.android.ads.VservAdController;
import com.zenmedor.ZuperZombieZniper.mobi.vserv.org.ormma.controller.OrmmaUtilityController;
import com.zenmedor.ZuperZombieZniper.mobi.vserv.org.ormma.controller.util.OrmmaPlayer;

import java.util.HashSet;
import java.util.Set;

/**
 * Web view of a rich-media ad. In mode 0 the ad is shown; in any other mode it is cached in the
 * ad controller, with its player, once its page has loaded.
 */
public class OrmmaView extends WebView {

	/**
	 * Handles the URLs of the registered protocols.
	 */
	public interface OrmmaViewListener {
		void handleRequest(String url);
	}

	Activity vservAdManageractivity;
	VservAdController vservAdController;
	OrmmaUtilityController utilityController;
	OrmmaViewListener requestListener;
	OrmmaPlayer audioPlayer;
	OrmmaPlayer videoPlayer;
	/**
	 * 0 shows the ad; any other value caches it, and then every player stays inside this view.
	 */
	int adLoadMode;
	float mDensity;
	/**
	 * Read by the bridge's init script; at density 2.0 a view of 640 by 100 pixels is 320 by 50.
	 */
	public int viewWidthDp;
	public int viewHeightDp;
	/**
	 * These start true so the first page load and first progress report can be told from later
	 * ones.
	 */
	boolean firstPageLoad = true;
	boolean firstProgress = true;
	boolean loadFailed;
	boolean cacheAudio;
	boolean cacheVideo;
	boolean isVideo_AudioFullScreen;
	String cacheData;
	private final Set<String> registeredProtocols = new HashSet<>();

	public OrmmaView(Context context, VservAdController controller, int adLoadMode) {
		super(context);
		// Kept only for an Activity context; open() needs it to start an activity from the
		// activity itself.
		if (context instanceof Activity) {
			vservAdManageractivity = (Activity) context;
		}
		vservAdController = controller;
		this.adLoadMode = adLoadMode;
		mDensity = getResources().getDisplayMetrics().density;
		getSettings().setJavaScriptEnabled(true);
		utilityController = new OrmmaUtilityController(this);
		addJavascriptInterface(utilityController, "ORMMAUtilityControllerBridge");
		setWebViewClient(new OrmmaWebViewClient(this));
		setWebChromeClient(new OrmmaWebChromeClient(this));
		setOnTouchListener(new FocusOnTouchListener(this));
	}

	public void setListener(OrmmaViewListener listener) {
		requestListener = listener;
	}

	public void registerProtocol(String scheme) {
		registeredProtocols.add(scheme);
	}

	boolean isRegisteredProtocol(Uri uri) {
		return registeredProtocols.contains(uri.getScheme());
	}

	public void injectJavaScript(String script) {
		evaluateJavascript(script, new NoOpValueCallback(this));
	}

	void skipAdErrorHandling(boolean failed) {
		loadFailed = failed;
	}

	public void playAudio(String url, boolean fullScreen) {
		// Each call makes a new player and drops the reference to the previous one.
		audioPlayer = new OrmmaPlayer(getContext());
		// In cache mode full-screen is only recorded, since play() takes the inline branch
		// whenever adLoadMode is not 0.
		if (adLoadMode != 0) {
			cacheAudio = true;
			isVideo_AudioFullScreen = fullScreen;
			cacheData = "audio_fullscreen";
			audioPlayer.setListener(new AudioPausePlayerListener(this));
		}
		play(audioPlayer, url, fullScreen);
	}

	public void playVideo(String url, boolean fullScreen) {
		videoPlayer = new OrmmaPlayer(getContext());
		if (adLoadMode != 0) {
			cacheVideo = true;
			isVideo_AudioFullScreen = fullScreen;
			cacheData = "video_fullscreen";
			videoPlayer.setListener(new VideoPausePlayerListener(this));
		}
		play(videoPlayer, url, fullScreen);
	}

	/**
	 * A full-screen player that is shown runs in an overlay with id 101 that blocks touches and
	 * hides the ad until playback ends; any other player goes into the ad view.
	 */
	private void play(OrmmaPlayer player, String url, boolean fullScreen) {
		player.setVideoURI(Uri.parse(url));
		if (adLoadMode == 0 && fullScreen) {
			FrameLayout overlay = new FrameLayout(getContext());
			overlay.setId(101);
			overlay.setOnTouchListener(new BlockTouchListener(this));
			overlay.addView(player, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			player.setListener(new CompletionOverlayListener(this));
			((ViewGroup) getRootView()).addView(overlay, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// INVISIBLE rather than GONE keeps the ad's place in the layout under the overlay.
			setVisibility(View.INVISIBLE);
		} else {
			addView(player);
		}
		player.start();
	}

	public void open(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Posted, since the bridge calls open() on the script's thread rather than the view's.
		if (vservAdManageractivity != null) {
			post(new ActivityResultStarter(this, intent));
		} else {
			// Starting an activity from a context that is not an Activity needs
			// FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			post(new ViewIntentStarter(this, intent));
		}
	}
}
