/*
 * Drives OrmmaView under Robolectric by calling its web clients, bridge and listeners by hand, as
 * the web engine and the ad script would, then reads the scripts it injects, the intents it starts
 * and the calls the ad controller logs under the "VservAdController" tag. Shown ads use mode 0,
 * cached ads mode 1. The xhdpi qualifier gives density 2.0, so the 640 by 100 pixel frame set in
 * adView becomes 320 by 50 dp.
 */
package com.zenmedor.ZuperZombieZniper.mobi.vserv.org.ormma.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.zenmedor.ZuperZombieZniper.mobi.vserv.android.ads.VservAdController;
import com.zenmedor.ZuperZombieZniper.mobi.vserv.org.ormma.controller.OrmmaUtilityController;
import com.zenmedor.ZuperZombieZniper.mobi.vserv.org.ormma.controller.util.OrmmaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class OrmmaViewTest {
	private static final String PAGE = "file:///android_asset/ad.html";
	private static final String OFFER = "http://localhost/offer";
	private Activity activity;

	@Before
	public void setUp() {
		// A plain Activity, so views built on it have an Activity context and open() takes the
		// for-result path.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Makes the view as the README's example does. */
	private OrmmaView adView(int adLoadMode) {
		OrmmaView view = new OrmmaView(activity, new VservAdController(), adLoadMode);
		activity.setContentView(view);
		view.loadUrl(PAGE);
		// Robolectric's WebView leaves its frame to the web engine, so the test sets its size.
		view.setRight(640);
		view.setBottom(100);
		return view;
	}

	private static WebViewClient client(OrmmaView view) {
		return shadowOf(view).getWebViewClient();
	}

	private static OrmmaUtilityController bridge(OrmmaView view) {
		// The same object the page reaches by that name.
		return (OrmmaUtilityController) shadowOf(view).getJavascriptInterface("ORMMAUtilityControllerBridge");
	}

	private static String lastScript(OrmmaView view) {
		return shadowOf(view).getLastEvaluatedJavascript();
	}

	private static List<String> controllerCalls() {
		return ShadowLog.getLogsForTag("VservAdController").stream().map(log -> log.msg).collect(Collectors.toList());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Progress 10 then 100 logs one skip-page call, from the first report only. The first
	 * page-finished sets the dp size and runs ORMMAReady11; the second runs the bridge's init with
	 * density 2.0.
	 */
	@Test
	@Config(qualifiers = "xhdpi")
	public void showAdReportsFirstProgressAndReadiesFirstPageOnce() {
		OrmmaView view = adView(0);
		WebChromeClient chrome = shadowOf(view).getWebChromeClient();
		chrome.onProgressChanged(view, 10);
		chrome.onProgressChanged(view, 100);
		assertEquals(Arrays.asList("showSkipPage_onpageFinished"), controllerCalls());

		client(view).onPageFinished(view, PAGE);
		assertEquals(320, view.viewWidthDp);
		assertEquals(50, view.viewHeightDp);
		assertEquals("ORMMAReady11();", lastScript(view));
		client(view).onPageFinished(view, PAGE);
		assertEquals("ORMMAInit({state:'default',width:320,height:50,density:2.0});", lastScript(view));
	}

	/** Caches an ad whose script does what is given, and returns what reached the controller. */
	private List<String> cache(Consumer<OrmmaUtilityController> script, boolean failed) {
		ShadowLog.clear();
		OrmmaView view = adView(1);
		script.accept(bridge(view));
		// Runs the play calls the bridge posted to the view's thread.
		idle();
		// Two errors in a row, so a second report of the same failure is covered too.
		if (failed) {
			client(view).onReceivedError(view, -2, "unreachable", PAGE);
			client(view).onReceivedError(view, -2, "unreachable", PAGE);
		}
		client(view).onPageFinished(view, PAGE);
		// The script from the first page-finished is what readies the ad; the second page-finished
		// shows whether more controller calls follow.
		String readied = lastScript(view);
		client(view).onPageFinished(view, PAGE);
		OrmmaPlayer player = view.videoPlayer != null ? view.videoPlayer : view.audioPlayer;
		// A player's text form differs on each run, so its log line is cut to "storeCachePlayer"
		// before comparing.
		List<String> calls = controllerCalls().stream()
				.map(call -> call.equals("storeCachePlayer " + player) ? "storeCachePlayer" : call)
				.collect(Collectors.toList());
		calls.add(readied);
		return calls;
	}

	/**
	 * Each cached ad first stores its view, type "other" and impression header, and ends with
	 * download URL and orientation, readied by ORMMAReady12. A post-action URL set by the script
	 * is stored; a video ad replaces the type with "video" and stores its player; full-screen
	 * audio stores its player first and then the type "audio_fullscreen".
	 */
	@Test
	public void cacheAdStoresItsKindOnceThenReadies() {
		assertEquals(Arrays.asList("storeCacheAdView", "storeCacheAdType other", "storeCacheImpressionHeader",
				"storePostActionUrl post", "storeCacheDownloadNetworkUrl",
				"storeCacheADOrientation", "ORMMAReady12();"),
				cache(bridge -> bridge.setPostActionUrl("post"), false));
		assertEquals(Arrays.asList("storeCacheAdView", "storeCacheAdType other", "storeCacheImpressionHeader",
				"removeCacheAdType", "storeCacheAdType video", "storeCachePlayer", "storeCacheDownloadNetworkUrl",
				"storeCacheADOrientation", "ORMMAReady12();"),
				cache(bridge -> bridge.playVideo("ad.mp4", false), false));
		assertEquals(Arrays.asList("storeCacheAdView", "storeCacheAdType other", "storeCacheImpressionHeader",
				"storeCachePlayer", "removeCacheAdType", "storeCacheAdType audio_fullscreen",
				"storeCacheDownloadNetworkUrl", "storeCacheADOrientation", "ORMMAReady12();"),
				cache(bridge -> bridge.playAudio("ad.mp3", true), false));
	}

	/**
	 * After two load errors a cached video ad logs one skip-page call and stores nothing, and the
	 * first page-finished runs init instead of readying. An SSL error on a shown ad reports
	 * onReceiveError and cancels the handler.
	 */
	@Test
	@Config(qualifiers = "xhdpi")
	public void failedLoadShowsSkipPageOnceAndCachesNothing() {
		assertEquals(Arrays.asList("showSkipPage_onpageFinished",
				"ORMMAInit({state:'default',width:320,height:50,density:2.0});"),
				cache(bridge -> bridge.playVideo("ad.mp4", false), true));

		OrmmaView view = adView(0);
		ShadowLog.clear();
		// An array so the anonymous handler can record the cancel.
		boolean[] cancelled = {false};
		client(view).onReceivedSslError(view, new SslErrorHandler() {
			@Override
			public void cancel() {
				cancelled[0] = true;
			}
		}, null);
		assertEquals(Arrays.asList("onReceiveError"), controllerCalls());
		assertTrue(cancelled[0]);
	}

	/**
	 * A registered scheme goes to the listener and starts nothing. Any other link starts an
	 * activity as a new task with the link as its data: tel as a dial, mailto and http as a view.
	 */
	@Test
	public void linksGoToTheListenerOrAnotherAppAsNewTasks() {
		OrmmaView view = adView(0);
		List<String> handled = new ArrayList<>();
		view.setListener(handled::add);
		view.registerProtocol("game");
		ShadowActivity shadow = shadowOf(activity);
		assertTrue(client(view).shouldOverrideUrlLoading(view, "game://reward"));
		assertEquals(Arrays.asList("game://reward"), handled);
		assertNull(shadow.getNextStartedActivity());

		String[][] links = {{"tel:123", Intent.ACTION_DIAL}, {"mailto:a@localhost", Intent.ACTION_VIEW},
				{OFFER, Intent.ACTION_VIEW}};
		for (String[] link : links) {
			assertTrue(client(view).shouldOverrideUrlLoading(view, link[0]));
			Intent started = shadow.getNextStartedActivity();
			assertEquals(link[1], started.getAction());
			assertEquals(link[0], started.getDataString());
			assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		}
	}

	@Test
	public void linkThatCannotStartFallsBackToAViewIntent() {
		OrmmaView view = adView(0);
		// With activity checking on, an intent that nothing resolves cannot start.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo viewer = new ResolveInfo();
		viewer.activityInfo = new ActivityInfo();
		viewer.activityInfo.packageName = "viewer";
		viewer.activityInfo.name = "Viewer";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("tel:123")), viewer);

		// Only a view handler is known for tel:123, so the dial cannot start and a view intent is
		// started instead.
		assertTrue(client(view).shouldOverrideUrlLoading(view, "tel:123"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		// Nothing handles market links, so the client does not take this one and returns false.
		assertFalse(client(view).shouldOverrideUrlLoading(view, "market://details"));
	}

	/**
	 * In cache mode both players stay inside the ad view and are paused once prepared.
	 */
	@Test
	public void cachedPlayersWaitPausedOncePrepared() {
		OrmmaView view = adView(1);
		bridge(view).playVideo("ad.mp4", false);
		bridge(view).playAudio("ad.mp3", false);
		idle();
		for (OrmmaPlayer player : new OrmmaPlayer[] {view.videoPlayer, view.audioPlayer}) {
			assertSame(view, player.getParent());
			shadowOf(player).getOnPreparedListener().onPrepared(null);
			assertEquals(ShadowVideoView.PAUSE, shadowOf(player).getCurrentVideoState());
		}
	}

	/**
	 * A shown full-screen video plays in overlay 101 on the root view, which hides the ad and
	 * takes touches until completion removes it; full-screen audio ends the same way on an error,
	 * and an inline video goes into the ad view.
	 */
	@Test
	public void fullScreenPlaysBehindOverlayUntilCompletionOrError() {
		OrmmaView view = adView(0);
		bridge(view).playVideo("ad.mp4", true);
		idle();
		View overlay = view.getRootView().findViewById(101);
		assertSame(overlay, view.videoPlayer.getParent());
		assertEquals(ShadowVideoView.START, shadowOf(view.videoPlayer).getCurrentVideoState());
		assertEquals(View.INVISIBLE, view.getVisibility());
		// Returns true: the overlay consumes the touch.
		assertTrue(overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		shadowOf(view.videoPlayer).getOnCompletionListener().onCompletion(null);
		assertNull(view.getRootView().findViewById(101));
		assertEquals(View.VISIBLE, view.getVisibility());

		bridge(view).playAudio("ad.mp3", true);
		idle();
		assertEquals(View.INVISIBLE, view.getVisibility());
		shadowOf(view.audioPlayer).getOnErrorListener().onError(null, 1, 0);
		assertNull(view.getRootView().findViewById(101));
		assertEquals(View.VISIBLE, view.getVisibility());

		bridge(view).playVideo("inline.mp4", false);
		idle();
		assertSame(view, view.videoPlayer.getParent());
	}

	@Test
	public void openStartsViewIntentFromActivityForResultOrFromContext() {
		// Built on the application context, so no Activity is kept and open() adds
		// FLAG_ACTIVITY_NEW_TASK.
		OrmmaView contextView = new OrmmaView(RuntimeEnvironment.getApplication(), new VservAdController(), 0);
		activity.setContentView(contextView);
		bridge(contextView).open(OFFER);
		idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OFFER, intent.getDataString());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		OrmmaView view = adView(0);
		bridge(view).open(OFFER);
		idle();
		// From an Activity context the view intent is started for a result with request code 0.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(0, started.requestCode);
		assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
		assertEquals(OFFER, started.intent.getDataString());
	}

	@Test
	public void touchGivesFocusAndGoesOnToTheView() {
		// Robolectric's WebView takes no focus, so the ad view's listener is tried on a view that does.
		View.OnTouchListener listener = shadowOf(adView(0)).getOnTouchListener();
		View target = new View(activity);
		target.setFocusableInTouchMode(true);
		activity.setContentView(target);
		// The listener gives the target focus and returns false, leaving the event to the view.
		assertFalse(listener.onTouch(target, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		assertTrue(target.hasFocus());
	}
}
