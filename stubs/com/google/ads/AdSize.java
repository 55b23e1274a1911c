package com.google.ads;

/**
 * Stand-in for the size that AdMob's mediation hands to a custom banner event.
 */
public class AdSize
{
}
