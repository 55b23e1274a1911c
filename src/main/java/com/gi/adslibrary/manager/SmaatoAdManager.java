/*
 * Sets up a Smaato banner in two steps: setup builds the BannerView from the provider's ids and
 * attaches it to the container, then showBanner loads it. The view is kept between calls on the
 * one shared instance, so showBanner works only after a setup has succeeded.
 */
package com.gi.adslibrary.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.gi.adslibrary.data.PublicityData;
import com.gi.adslibrary.exception.ConfigAdsException;
import com.smaato.soma.BannerView;

/**
 * Smaato banners, from the provider's "publisherId" and "adspaceId".
 */
public class SmaatoAdManager {

	public static final String CONFIG_TAG = "smaato";

	private static final String TAG_PUBLISHER_ID = "publisherId";
	private static final String TAG_ADSPACE_ID = "adspaceId";

	private static SmaatoAdManager thisManager;

	private BannerView bannerView;

	private SmaatoAdManager() {
	}

	public static SmaatoAdManager getInstance() {
		if (thisManager == null) {
			thisManager = new SmaatoAdManager();
		}
		return thisManager;
	}

	public String getConfigTag() {
		return CONFIG_TAG;
	}

	/**
	 * Puts a banner with the provider's ids in the ads layout; a missing id throws.
	 */
	public void setup(PublicityData provider, Activity activity, ViewGroup layoutAdsGroup) throws ConfigAdsException {
		if (provider == null || activity == null) { throw new ConfigAdsException(); }
		String publisherId = provider.getParameters().get(TAG_PUBLISHER_ID);
		String adspaceId = provider.getParameters().get(TAG_ADSPACE_ID);
		// Both ids are checked before bannerView is replaced, so a bad config leaves any earlier
		// banner in place.
		if (publisherId == null || adspaceId == null) { throw new ConfigAdsException(); }
		bannerView = new BannerView(activity, publisherId, adspaceId);
		if (layoutAdsGroup != null)
			layoutAdsGroup.addView(bannerView);
	}

	public void showBanner() throws ConfigAdsException {
		// Throws until a setup has built a banner.
		if (bannerView == null) { throw new ConfigAdsException(); }
		bannerView.loadAd();
	}
}
