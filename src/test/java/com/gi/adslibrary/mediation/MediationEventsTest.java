/*
 * Calls the Chartboost, Inneractive and StartApp custom events directly, with a listener that
 * records each callback in told, while Logs holds the SDK calls the events made. Each test sends
 * bad server parameters first and good ones after, then checks the order of failures, receipts and
 * shows. The last test checks that creating an event registers it for the mediation manager's
 * cleanup.
 */
package com.gi.adslibrary.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.gi.adslibrary.manager.AdmobMediationAdManager;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.selterex.trn2.Logs;
import com.selterex.trn2.TRN2UnityActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Calls the custom events as AdMob's mediation does. */
@RunWith(RobolectricTestRunner.class)
public class MediationEventsTest
{
	/**
	 * JUnit makes a new instance for each test, so every test gets a fresh activity.
	 */
	private final Activity activity = Robolectric.buildActivity(TRN2UnityActivity.class).setup().get();

	/** What the events told AdMob. */
	private final List<String> told = new ArrayList<>();

	private final Listener listener = new Listener();

	/**
	 * One recorder serves both listener interfaces, so the banner and interstitial tests assert on
	 * the same list.
	 */
	private class Listener implements CustomEventInterstitialListener, CustomEventBannerListener
	{
		public void onReceivedAd() { told.add("received"); }
		/**
		 * The view's simple class name is recorded so a test can check which banner type arrived.
		 */
		public void onReceivedAd(View view) { told.add("received " + view.getClass().getSimpleName()); }
		public void onFailedToReceiveAd() { told.add("failed"); }
		public void onPresentScreen() { told.add("present"); }
		public void onDismissScreen() { told.add("dismiss"); }
	}

	@Test
	public void chartboostInterstitialStartsCachesAndShows()
	{
		ChartBoostMediationEvent event = new ChartBoostMediationEvent();
		// A missing pub value and malformed JSON must each fail at once, before any SDK call is
		// made.
		event.requestInterstitialAd(listener, activity, "cb", "{\"id\":\"c\"}", null, null);
		event.requestInterstitialAd(listener, activity, "cb", "not json", null, null);
		event.requestInterstitialAd(listener, activity, "cb", "{\"id\":\"c\",\"pub\":\"s\"}", null, null);
		// Success waits for the interstitial to be cached.
		assertEquals(List.of("failed", "failed"), told);
		shadowOf(Looper.getMainLooper()).idle();
		event.showInterstitial();
		// A later request caches again and is answered.
		event.requestInterstitialAd(listener, activity, "cb", "{\"id\":\"c\",\"pub\":\"s\"}", null, null);
		shadowOf(Looper.getMainLooper()).idle();
		// Each good request gets one received, and only after the looper has run.
		assertEquals(List.of("failed", "failed", "received", "received"), told);
		assertEquals(List.of("startWithAppId c s", "onStart", "cacheInterstitial Default", "showInterstitial Default",
				"startWithAppId c s", "onStart", "cacheInterstitial Default"), Logs.of("Chartboost"));
	}

	@Test
	public void inneractiveInterstitialLoadsAndShows()
	{
		InneractiveMediationEvent event = new InneractiveMediationEvent();
		// An empty appid counts as missing and fails.
		event.requestInterstitialAd(listener, activity, "ia", "{\"appid\":\"\"}", null, null);
		event.requestInterstitialAd(listener, activity, "ia", "{\"appid\":\"a\"}", null, null);
		assertEquals(List.of("failed", "received"), told);
		event.showInterstitial();
		assertTrue(told.contains("present"));
		assertEquals(List.of("loadAd a", "showAd a"), Logs.of("InneractiveInterstitialView"));
		event.destroy();
		// After destroy, a show reports failure instead of showing.
		event.showInterstitial();
		assertEquals("failed", told.get(told.size() - 1));
	}

	@Test
	public void startAppBannerShowsOnceTheAdArrives()
	{
		StartAppMediationEvent event = new StartAppMediationEvent();
		event.requestBannerAd(listener, activity, "sa", "{\"developerid\":\"d\"}", null, null, null);
		event.requestBannerAd(listener, activity, "sa", "{\"developerid\":\"d\",\"appid\":\"a\"}", null, null, null);
		assertEquals(List.of("failed", "received Banner"), told);
		// The request without an appid makes no init call. The good request inits with both ids
		// and then shows the banner.
		assertEquals(List.of("init d a", "showBanner"), Logs.of("StartApp"));
	}

	@Test
	public void startAppInterstitialShowsWhenReady()
	{
		StartAppMediationEvent event = new StartAppMediationEvent();
		event.requestInterstitialAd(listener, activity, "sa", "{\"developerid\":\"d\",\"appid\":\"a\"}", null, null);
		event.showInterstitial();
		// A second show with no new request does nothing, so only one showAd is logged.
		event.showInterstitial();
		assertEquals(List.of("received"), told);
		assertEquals(List.of("init d a", "showAd"), Logs.of("StartApp"));
	}

	@Test
	public void eventsJoinTheCleanupOfEachMediationLoad()
	{
		ChartBoostMediationEvent event = new ChartBoostMediationEvent();
		assertFalse(event.isReadyToClean());
		// One onAdLoaded on the manager's mediation listener marks the new event as ready to
		// clean.
		AdmobMediationAdManager.getInstance().getMediationListener(false).onAdLoaded();
		assertTrue(event.isReadyToClean());
	}
}
