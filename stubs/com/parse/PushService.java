package com.parse;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Parse's push service: logs the activity that opened pushes would start.
 */
public class PushService
{
	public static void setDefaultPushCallback(Context context, Class<?> activityClass)
	{
		Log.d("Parse", "setDefaultPushCallback " + activityClass.getName());
	}
}
