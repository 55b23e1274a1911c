package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * Stand-in for Chartboost's delegate: by default it allows every request and display, and
 * ignores every event.
 */
public abstract class ChartboostDelegate
{
	public boolean shouldRequestInterstitial(String location)
	{
		return true;
	}

	public boolean shouldDisplayInterstitial(String location)
	{
		return true;
	}

	public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error)
	{
	}

	public void didDismissInterstitial(String location)
	{
	}

	public void didClickInterstitial(String location)
	{
	}

	public void didCloseInterstitial(String location)
	{
	}

	public void didCacheInterstitial(String location)
	{
	}

	public void didFailToRecordClick(String uri, CBError.CBClickError error)
	{
	}
}
