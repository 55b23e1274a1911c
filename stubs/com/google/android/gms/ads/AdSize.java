/*
 * These sizes hold no width or height here, unlike the SDK's.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's banner sizes.
 */
public final class AdSize
{
	public static final AdSize SMART_BANNER = new AdSize();
	public static final AdSize LEADERBOARD = new AdSize();
}
