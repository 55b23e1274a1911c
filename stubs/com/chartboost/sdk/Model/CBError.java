/*
 * Both enums are empty here, unlike the SDK's, which list the error kinds.
 */
package com.chartboost.sdk.Model;

/**
 * Stand-in for Chartboost's error kinds.
 */
public class CBError
{
	public enum CBImpressionError
	{
	}

	public enum CBClickError
	{
	}
}
