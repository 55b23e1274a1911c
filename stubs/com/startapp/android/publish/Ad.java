package com.startapp.android.publish;

/**
 * Stand-in for a StartApp ad (the ad service is not rebuilt).
 */
public class Ad
{
}
