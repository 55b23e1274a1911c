package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Chartboost SDK (the ad service is not rebuilt): each call logs what it is
 * asked.
 */
public class Chartboost
{
	private static final String TAG = "Chartboost";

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
	}

	public static void showInterstitial(String location)
	{
		Log.d(TAG, "showInterstitial " + location);
	}
}
