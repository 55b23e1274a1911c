/*
 * Drives the Chartboost SDK from a provider entry. setup reads the id and pub values, starts the
 * session and pre-caches an interstitial at one fixed location. The delayed task later shows the
 * interstitial from that same location. The class shares no state with CachingAdManager and keeps
 * one lazily created instance.
 */
package com.gi.adslibrary.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.gi.adslibrary.data.PublicityData;
import com.gi.adslibrary.exception.ConfigAdsException;
import com.gi.adslibrary.thread.ShowAdProviderDelayedTask;

/**
 * Chartboost interstitials, from the provider's "id" and "pub", at the "Default" location.
 */
public class ChartBoostAdManager {

	public static final String CONFIG_TAG = "chartboost";

	private static final String TAG_ID = "id";
	private static final String TAG_PUB = "pub";
	private static final String LOCATION = "Default";

	private static ChartBoostAdManager thisManager;

	private ChartBoostAdManager() {
	}

	public static ChartBoostAdManager getInstance() {
		if (thisManager == null) {
			thisManager = new ChartBoostAdManager();
		}
		return thisManager;
	}

	public String getConfigTag() {
		return CONFIG_TAG;
	}

	/**
	 * Starts a Chartboost session and caches an interstitial; a missing key throws.
	 */
	public void setup(PublicityData provider, Activity activity, ViewGroup layoutAdsGroup) throws ConfigAdsException {
		if (provider == null || activity == null) { throw new ConfigAdsException(); }
		String id = provider.getParameters().get(TAG_ID);
		String pub = provider.getParameters().get(TAG_PUB);
		// Both keys are checked before any SDK call, so a partial config starts nothing.
		if (id == null || pub == null) { throw new ConfigAdsException(); }
		Chartboost.startWithAppId(activity, id, pub);
		Chartboost.onStart(activity);
		// Starts loading the interstitial ahead of the show in getDelayedTask. Both calls use
		// LOCATION.
		Chartboost.cacheInterstitial(LOCATION);
	}

	/**
	 * A task that shows the Chartboost interstitial once millis have passed.
	 */
	public ShowAdProviderDelayedTask getDelayedTask(Activity activity, PublicityData provider, ViewGroup layoutAdsGroup, long millis) {
		// Only millis is used here; the activity, provider and container arguments are ignored.
		return new ShowAdProviderDelayedTask(millis) {
			@Override
			protected void showAdProvider() {
				Chartboost.showInterstitial(LOCATION);
			}
		};
	}
}
