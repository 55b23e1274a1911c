/*
 * Connects an Inneractive interstitial to the AdMob custom-event interstitial interface.
 * requestInterstitialAd parses the server parameter string, reads the app id, builds the
 * interstitial view and starts loading it. The inner listener passes load, failure, show and
 * dismiss callbacks on to the mediation listener. showInterstitial depends on state from an
 * earlier request: mInterstitial, context and the stored listener. destroy releases the view and
 * sets it to null, so a later show takes the failure branch.
 */
package com.gi.adslibrary.mediation;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.gi.adslibrary.manager.AdmobMediationAdManager;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.inneractive.api.ads.sdk.InneractiveAdView;
import com.inneractive.api.ads.sdk.InneractiveInterstitialView;

import java.util.Map;

public class InneractiveMediationEvent extends BasicMediationEvent implements
		CustomEventInterstitial {

	/**
	 * Replaced on each request that has an app id; null before the first such request and after
	 * destroy.
	 */
	public InneractiveInterstitialView mInterstitial;

	/**
	 * Set only by the InneractiveInterstitialListener constructor, so a request that fails its
	 * parameter checks leaves the previous listener in place.
	 */
	private CustomEventInterstitialListener mediationListener;

	public static final String CONFIG_TAG = "Inneractive";

	private Context context;

	/**
	 * Etiqueta para obtener el id de la aplicación
	 */
	private final static String APP_ID = "appid";

	@Override
	public void requestInterstitialAd(
			CustomEventInterstitialListener listener,
			Activity activity,
			String className,
			String parameter,
			MediationAdRequest mediationAdRequest,
			Object additionalParameters) {

		Log.d(AdmobMediationAdManager.TAG,
				"INNERACTIVE -> Se pide interstitial");

		// Stored before the parameters are checked, so a failed request still makes context
		// non-null for showInterstitial.
		context = activity;

		// A null map means the parameter string could not be read, and the listener is told of the
		// failure at once.
		Map<String, String> mapParameters = checkParameters(parameter);
		
		if (mapParameters != null) 
		{
			String appId = getParameterString(mapParameters, APP_ID);
			
			Log.d(AdmobMediationAdManager.TAG,
					"INNERACTIVE -> appId: " + appId);

			if (appId != null) {
				mInterstitial = new InneractiveInterstitialView(context,
						appId);

				// The wrapper's constructor also stores the mediation listener in
				// mediationListener, which showInterstitial uses to report.
				mInterstitial
						.setInterstitialAdListener(new InneractiveInterstitialListener(listener));

				// The outcome of the load comes back through inneractiveInterstitialLoaded or
				// inneractiveInterstitialFailed, not from this call.
				mInterstitial.loadAd();

				Log.d(AdmobMediationAdManager.TAG,
						"INNERACTIVE -> Loading inneractive interstitial");

			} else {
				listener.onFailedToReceiveAd();
				Log.d(AdmobMediationAdManager.TAG,
						"INNERACTIVE -> onFailed por appId nulo");
				
			}
		} else {
			listener.onFailedToReceiveAd();
			Log.d(AdmobMediationAdManager.TAG,
					"INNERACTIVE -> onFailed por parameters nulo");
		}
	}

	@Override
	public void showInterstitial() {

		// The ad is only shown when it exists and is ready. Otherwise a failure is reported, but
		// only if a listener was stored by an earlier request.
		if (mInterstitial != null && mInterstitial.isReady() && context != null) {

			Log.d(AdmobMediationAdManager.TAG,
					"INNERACTIVE -> Show Interstitial");

			mInterstitial.showAd();

			Log.d(CONFIG_TAG, "InneractiveInterstitial - Interstitial is shown");

			if (mediationListener != null) {
				// inneractiveInterstitialShown also forwards onPresentScreen, so the listener can
				// receive it from both places.
				mediationListener.onPresentScreen();
				Log.d(CONFIG_TAG, "InneractiveInterstitial - onPresentScreen");
			}
		} else {
			if (mediationListener != null) {
				Log.d(AdmobMediationAdManager.TAG,
						"INNERACTIVE -> onFailed por parameters nulo");
				mediationListener.onFailedToReceiveAd();
			}
		}
	}

	@Override
	public boolean cleanAds() {
		// Returning false means AdmobMediationAdManager.cleanAllEvents keeps this event in its
		// list after marking it ready to clean.
		return false;
	}

	@Override
	public String getPublisher() {
		return null;
	}
	
	@Override
	public void destroy() {
		
		Log.d(CONFIG_TAG, "InneractiveInterstitial - destroy");
		if(mInterstitial != null)
		{
			// Setting the field to null afterwards makes showInterstitial report failure instead
			// of using a destroyed view.
			mInterstitial.destroy();
			mInterstitial = null;
		}
		
	}

	/**
	 * Every forwarding callback checks the listener for null first; the clicked, external-app,
	 * default-loaded and browser-dismissed callbacks do nothing.
	 */
	public class InneractiveInterstitialListener implements
			InneractiveInterstitialView.InneractiveInterstitialAdListener {

		private CustomEventInterstitialListener listener;

		public InneractiveInterstitialListener(
				CustomEventInterstitialListener listener) {
			this.listener = listener;

			mediationListener = listener;
		}

		public void inneractiveInterstitialLoaded(InneractiveInterstitialView interstitialView) {
			
			Log.d(AdmobMediationAdManager.TAG,
					"INNERACTIVE -> onIaInterstitialAdLoaded");

			if (this.listener != null) {
				this.listener.onReceivedAd();
			}
		}

		public void inneractiveInterstitialClicked(InneractiveInterstitialView interstitialView) {	
			
		}

		public void inneractiveInterstitialDismissed(InneractiveInterstitialView interstitialView) {
			
			Log.d(AdmobMediationAdManager.TAG,
					"INNERACTIVE -> onIaDismissScreen");

			if (this.listener != null) {
				this.listener.onDismissScreen();
			}

		}

		public void inneractiveInterstitialFailed(InneractiveInterstitialView interstitialView, InneractiveAdView.InneractiveErrorCode errorCode) {

			Log.d(AdmobMediationAdManager.TAG,
					"INNERACTIVE -> onIaFailedToLoadInterstitialAd");

			if (this.listener != null) {
				this.listener.onFailedToReceiveAd();
			}

		}

		public void inneractiveInterstitialShown(InneractiveInterstitialView interstitialView) {

			Log.d(AdmobMediationAdManager.TAG,
					"INNERACTIVE -> onPresentScreen");

			if (this.listener != null) {
				this.listener.onPresentScreen();
			}

		}

		public void inneractiveAdWillOpenExternalApp(InneractiveAdView adView) {
			
		}

		public void inneractiveDefaultInterstitialLoaded(
				InneractiveInterstitialView interstitialView) {
			
		}

		public void inneractiveInternalBrowserDismissed(InneractiveAdView adView) {
			
		}
	}
}
