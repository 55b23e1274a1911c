package com.parse;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Parse SDK (its push service can't be had here): logs the keys it is given.
 */
public class Parse
{
	public static void initialize(Context context, String applicationId, String clientKey)
	{
		Log.d("Parse", "initialize " + applicationId + " " + clientKey);
	}
}
