package com.startapp.android.publish.banner;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for StartApp's banner: an empty view that logs when it is shown.
 */
public class Banner extends View
{
	public Banner(Context context)
	{
		super(context);
	}

	public void showBanner()
	{
		Log.d("StartApp", "showBanner");
	}
}
