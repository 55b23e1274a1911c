package com.google.ads.mediation.customevent;

import android.view.View;

/**
 * Stand-in for the listener through which a custom banner event reports to AdMob's mediation.
 */
public interface CustomEventBannerListener
{
	void onReceivedAd(View view);

	void onFailedToReceiveAd();
}
