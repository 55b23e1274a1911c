package com.gi.adslibrary.mediation;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.gi.adslibrary.manager.AdmobMediationAdManager;
import com.gi.adslibrary.manager.ChartBoostAdManager;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.Map;

/**
 * Evento de chartboost para el mediation de admob
 *
 */
public class ChartBoostMediationEvent extends BasicMediationEvent implements
		CustomEventInterstitial {
	/**
	 * Etiqueta para saber de donde se ha lanzado el debug
	 */
	private static final String TAG = ChartBoostMediationEvent.class
			.getSimpleName();
	/**
	 * Etiqueta para obtener el id de la publicidad
	 */
	private static final String PUBLISHER_ID = "id";
	/**
	 * Etiqueta utilizada para obtener el app signature
	 */
	private static final String APP_SIGNATURE = "pub";
	/**
	 * Flag para saber si ya se ha pedido el interstitial
	 */
	private static boolean interstitialRequested;

	private static Chartboost chartboost;

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.google.ads.mediation.customevent.CustomEventInterstitial#requestInterstitialAd
	 * (com.google.ads.mediation.customevent.CustomEventInterstitialListener,
	 * android.app.Activity, java.lang.String, java.lang.String,
	 * com.google.ads.mediation.MediationAdRequest, java.lang.Object)
	 */
	@Override
	public void requestInterstitialAd(
			CustomEventInterstitialListener listener, Activity activity,
			String className, String parameter,
			MediationAdRequest mediationAdRequest, Object additionalParameters) {

		Log.d(AdmobMediationAdManager.TAG,
				"CHARTBOOST -> Se pide Interstitial");

		// interstitialRequested is set while a request waits for Chartboost, and the delegate clears it
		// once the interstitial is cached or fails to load. A call made meanwhile returns without
		// notifying the listener.
		if (!ChartBoostMediationEvent.interstitialRequested) {
			// cleanAds does no work here and always returns true.
			cleanAds();

			Map<String, String> mapParameters = checkParameters(parameter);

			if (mapParameters != null) {
				// Both "id" and "pub" are required. If either is missing, the listener gets a
				// failure.
				String id = mapParameters.get(ChartBoostMediationEvent.PUBLISHER_ID);
				String pub = mapParameters.get(ChartBoostMediationEvent.APP_SIGNATURE);

				if (id != null && pub != null) {
					Chartboost.startWithAppId(activity, id, pub);
					Chartboost.onStart(activity);
					// The delegate reports success once the interstitial is cached.
					Chartboost.setDelegate(new ChartBoostMediationDelegate(listener));
					ChartBoostMediationEvent.interstitialRequested = true;
					Chartboost.cacheInterstitial("Default");
				} else {
					listener.onFailedToReceiveAd();
				}
			} else {
				listener.onFailedToReceiveAd();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.google.ads.mediation.customevent.CustomEventInterstitial#showInterstitial
	 * ()
	 */
	@Override
	public void showInterstitial() {
		// Uses the same "Default" location that the request cached.
		Chartboost.showInterstitial("Default");

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.google.ads.mediation.customevent.CustomEventInterstitial#destroy()
	 */
	@Override
	public void destroy() {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.gi.adslibrary.mediation.BasicMediationEvent#cleanAds()
	 */
	@Override
	public boolean cleanAds() {
		// Returning true lets the manager's cleanup drop this event on its second pass.
		return true;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.gi.adslibrary.mediation.BasicMediationEvent#getPublisher()
	 */
	@Override
	public String getPublisher() {
		return ChartBoostAdManager.getInstance().getConfigTag();
	}

	/**
	 * Forwards cache success and load failure to the mediation listener, and ends the request. Every
	 * other callback does nothing.
	 */
	public class ChartBoostMediationDelegate extends ChartboostDelegate {

		private CustomEventInterstitialListener listener;

		public ChartBoostMediationDelegate(CustomEventInterstitialListener listener) {
			this.listener = listener;

		}

		@Override
		public boolean shouldRequestInterstitial(String location) {
			return true;
		}

		@Override
		public boolean shouldDisplayInterstitial(String location) {
			return true;
		}

		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
			ChartBoostMediationEvent.interstitialRequested = false;
			listener.onFailedToReceiveAd();
		}

		@Override
		public void didDismissInterstitial(String location) {

		}

		@Override
		public void didClickInterstitial(String location) {

		}

		@Override
		public void didCloseInterstitial(String location) {

		}

		@Override
		public void didCacheInterstitial(String location) {
			ChartBoostMediationEvent.interstitialRequested = false;
			listener.onReceivedAd();
		}

		@Override
		public void didFailToRecordClick(String uri, CBError.CBClickError error) {

		}
	}

}
