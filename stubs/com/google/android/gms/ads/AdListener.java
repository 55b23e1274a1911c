package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad listener (the ad service is not rebuilt): the callbacks do nothing.
 */
public abstract class AdListener
{
	public void onAdClosed()
	{
	}

	public void onAdLoaded()
	{
	}

	public void onAdOpened()
	{
	}
}
