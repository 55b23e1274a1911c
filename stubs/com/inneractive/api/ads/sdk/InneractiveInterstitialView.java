/*
 * Here loadAd calls inneractiveInterstitialLoaded before it returns, whereas the SDK reports a
 * load later, after fetching the ad.
 */
package com.inneractive.api.ads.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Inneractive's interstitial: a load reports it loaded and makes it ready, a show
 * logs and reports it shown. It shows no ad.
 */
public class InneractiveInterstitialView
{
	private static final String TAG = "InneractiveInterstitialView";

	private final String appId;
	private InneractiveInterstitialAdListener listener;
	private boolean ready;

	public interface InneractiveInterstitialAdListener
	{
		void inneractiveInterstitialLoaded(InneractiveInterstitialView view);

		void inneractiveInterstitialShown(InneractiveInterstitialView view);
	}

	public InneractiveInterstitialView(Context context, String appId)
	{
		this.appId = appId;
	}

	public void setInterstitialAdListener(InneractiveInterstitialAdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd()
	{
		Log.d(TAG, "loadAd " + appId);
		ready = true;
		listener.inneractiveInterstitialLoaded(this);
	}

	public boolean isReady()
	{
		return ready;
	}

	public void showAd()
	{
		Log.d(TAG, "showAd " + appId);
		ready = false;
		listener.inneractiveInterstitialShown(this);
	}

	public void destroy()
	{
		Log.d(TAG, "destroy " + appId);
	}
}
