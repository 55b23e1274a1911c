/*
 * Wraps the Google Mobile Ads SDK for one provider entry. setup stores the provider, the activity
 * and the container, and the show methods then read unit ids from the provider's parameters.
 * Banners are smart-size AdViews that are added to the container before loading. Interstitials
 * load in the background, then either show when the load ends or are parked in the inherited
 * cachedInterstitial field. There is one shared instance, so each setup replaces the provider and
 * container that all later calls use.
 */
package com.gi.adslibrary.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.gi.adslibrary.data.PublicityData;
import com.gi.adslibrary.exception.ConfigAdsException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * AdMob banners, from the provider's "banner" unit, and interstitials, from its "interstitial"
 * unit.
 */
public class AdmobAdManager extends CachingAdManager {

	public static final String CONFIG_TAG = "admob";
	public static final String CONFIG_TAG_INTERSTITIAL = "admobinterstitial";

	private static final String TAG_BANNER = "banner";
	private static final String TAG_INTERSTITIAL = "interstitial";

	private static AdmobAdManager thisManager;

	private PublicityData provider;
	private Activity context;
	private ViewGroup adsLayoutGroup;

	private AdmobAdManager() {
	}

	public static AdmobAdManager getInstance() {
		if (thisManager == null) {
			thisManager = new AdmobAdManager();
		}
		return thisManager;
	}

	@Override
	public String getConfigTag() {
		return CONFIG_TAG;
	}

	public String getInterstitialConfigTag() {
		return CONFIG_TAG_INTERSTITIAL;
	}

	@Override
	public void setup(PublicityData provider, Activity activity, ViewGroup layoutAdsGroup) throws ConfigAdsException {
		// Only the provider and the activity are required. A null container is allowed and simply
		// leaves the banner unattached.
		if (provider == null || activity == null) { throw new ConfigAdsException(); }
		this.provider = provider;
		this.context = activity;
		this.adsLayoutGroup = layoutAdsGroup;
	}

	@Override
	public void showBanner() throws ConfigAdsException {
		String adUnit = getAdUnit(TAG_BANNER);
		AdView adView = new AdView(context);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(adUnit);
		if (adsLayoutGroup != null)
			adsLayoutGroup.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void showInterstitial(final boolean fromCache) throws ConfigAdsException {
		String adUnit = getAdUnit(TAG_INTERSTITIAL);
		final InterstitialAd interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId(adUnit);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// fromCache is captured per request. True parks the loaded ad in
				// cachedInterstitial for showCachedInterstitial, and false shows it as soon as it
				// loads.
				if (fromCache)
					cachedInterstitial = interstitial;
				else
					interstitial.show();
			}
		});
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * The provider's unit under key; a missing setup or unit throws.
	 */
	private String getAdUnit(String key) throws ConfigAdsException {
		// Checking context as well means a manager that was never set up throws here instead of
		// handing a null context to the SDK.
		String adUnit = (provider == null || context == null) ? null : provider.getParameters().get(key);
		if (adUnit == null) { throw new ConfigAdsException(); }
		return adUnit;
	}
}
