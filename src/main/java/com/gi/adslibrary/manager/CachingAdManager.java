/*
 * Sets the contract for ad managers that configure from a provider entry and then show banners and
 * interstitials. Subclasses implement the boolean showInterstitial and store loaded ads in
 * cachedInterstitial. The no-argument variants set isCacheActivated and delegate to it, and
 * showCachedInterstitial consumes whatever was stored. Calls follow this order: setup, then a show
 * or a cache, then showCachedInterstitial.
 */
package com.gi.adslibrary.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.gi.adslibrary.data.PublicityData;
import com.gi.adslibrary.exception.ConfigAdsException;
import com.gi.adslibrary.thread.ShowAdProviderDelayedTask;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Base of the managers whose interstitial can be shown once loaded, or loaded now and kept for a
 * later show.
 */
public abstract class CachingAdManager {

	/** Whether a loaded interstitial is kept in {@link #cachedInterstitial} instead of shown. */
	protected boolean isCacheActivated;

	/** The interstitial kept for {@link #showCachedInterstitial()}. */
	protected InterstitialAd cachedInterstitial;

	public abstract String getConfigTag();

	public abstract void setup(PublicityData provider, Activity activity, ViewGroup layoutAdsGroup) throws ConfigAdsException;

	public abstract void showBanner() throws ConfigAdsException;

	/**
	 * Loads the interstitial; fromCache keeps it once loaded instead of showing it.
	 */
	public abstract void showInterstitial(boolean fromCache) throws ConfigAdsException;

	/**
	 * The task that shows this provider after a while; none by default.
	 */
	public ShowAdProviderDelayedTask getDelayedTask(Activity activity, PublicityData provider, ViewGroup layoutAdsGroup, long retryTime) {
		// Managers without a delayed show return null here, so callers must check the result
		// before executing the task.
		return null;
	}

	/**
	 * Loads the interstitial and shows it once loaded.
	 */
	public void showInterstitial() throws ConfigAdsException {
		isCacheActivated = false;
		showInterstitial(false);
	}

	/**
	 * Loads the interstitial and keeps it in {@link #cachedInterstitial}.
	 */
	public void cacheInterstitial() throws ConfigAdsException {
		isCacheActivated = true;
		showInterstitial(true);
	}

	/**
	 * Shows the kept interstitial, if it has loaded; it is shown once.
	 */
	public void showCachedInterstitial() {
		// isLoaded keeps an ad whose load hasn't finished from being shown. Such an ad is still
		// dropped below.
		if (cachedInterstitial != null && cachedInterstitial.isLoaded()) {
			cachedInterstitial.show();
		}
		// The field is cleared whether or not the ad showed, so a second call does nothing until
		// cacheInterstitial runs again.
		cachedInterstitial = null;
	}
}
