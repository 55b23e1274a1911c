/*
 * The error enum has no constants here, unlike the SDK's.
 */
package com.inneractive.api.ads.sdk;

/**
 * Stand-in for Inneractive's ad view (the ad service is not rebuilt), with its error codes.
 */
public class InneractiveAdView
{
	public enum InneractiveErrorCode
	{
	}
}
