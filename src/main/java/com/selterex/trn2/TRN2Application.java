/*
 * At process start, initializes Parse and makes TRN2PushActivity the activity opened by push
 * notifications.
 */
package com.selterex.trn2;

import android.app.Application;

import com.parse.Parse;
import com.parse.PushService;

public class TRN2Application extends Application 
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
		PushService.setDefaultPushCallback(this, TRN2PushActivity.class);
	}
}
