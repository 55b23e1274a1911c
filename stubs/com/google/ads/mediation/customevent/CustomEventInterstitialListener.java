package com.google.ads.mediation.customevent;

/**
 * Stand-in for the listener through which a custom interstitial event reports to AdMob's
 * mediation.
 */
public interface CustomEventInterstitialListener
{
	void onReceivedAd();

	void onFailedToReceiveAd();

	void onPresentScreen();

	void onDismissScreen();
}
