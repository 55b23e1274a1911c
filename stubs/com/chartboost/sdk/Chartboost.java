/*
 * A show here only logs, and it never fires the dismiss or close callbacks that the real SDK sends
 * when the ad closes.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Chartboost SDK (the ad service is not rebuilt): each call logs what it is
 * asked; a cache the delegate allows is reported cached on the main thread's next turn.
 */
public class Chartboost
{
	private static final String TAG = "Chartboost";

	private static ChartboostDelegate delegate;

	public static void setDelegate(ChartboostDelegate chartboostDelegate)
	{
		delegate = chartboostDelegate;
	}

	public static void startWithAppId(Activity activity, String appId, String appSignature)
	{
		Log.d(TAG, "startWithAppId " + appId + " " + appSignature);
	}

	public static void onStart(Activity activity)
	{
		Log.d(TAG, "onStart");
	}

	public static void cacheInterstitial(String location)
	{
		Log.d(TAG, "cacheInterstitial " + location);
		final ChartboostDelegate asked = delegate;
		if (asked != null && asked.shouldRequestInterstitial(location))
			new Handler(Looper.getMainLooper()).post(() -> asked.didCacheInterstitial(location));
	}

	public static void showInterstitial(String location)
	{
		if (delegate == null || delegate.shouldDisplayInterstitial(location))
			Log.d(TAG, "showInterstitial " + location);
	}
}
