package com.smaato.soma;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for Smaato's banner (the ad service is not rebuilt): an empty view that logs its ids
 * and its loads. It shows no ad.
 */
public class BannerView extends View
{
	private final String ids;

	public BannerView(Context context, String publisherId, String adspaceId)
	{
		super(context);
		ids = publisherId + " " + adspaceId;
	}

	public void loadAd()
	{
		Log.d("Smaato", "loadAd " + ids);
	}
}
