package com.google.ads.mediation;

/**
 * Stand-in for the request that AdMob's mediation hands to a custom event.
 */
public class MediationAdRequest
{
}
