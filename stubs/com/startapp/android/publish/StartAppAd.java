/*
 * Here loadAd calls onReceiveAd before it returns, whereas the SDK reports only after fetching an
 * ad.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for StartApp's ad: init logs its ids, a load makes it ready and reports it received, a
 * show logs. It shows no ad.
 */
public class StartAppAd extends Ad
{
	private static final String TAG = "StartApp";

	private boolean ready;

	public StartAppAd(Context context)
	{
	}

	public static void init(Activity activity, String developerId, String appId)
	{
		Log.d(TAG, "init " + developerId + " " + appId);
	}

	public void loadAd(AdEventListener listener)
	{
		ready = true;
		listener.onReceiveAd(this);
	}

	public boolean isReady()
	{
		return ready;
	}

	public void showAd()
	{
		Log.d(TAG, "showAd");
		ready = false;
	}
}
