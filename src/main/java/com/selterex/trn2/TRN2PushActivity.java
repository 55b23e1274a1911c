/*
 * Opened from a push, it sets TRN2Activity.launchedFromPush, starts the launcher activity and
 * closes itself.
 */
package com.selterex.trn2;

import android.app.Activity;
import android.os.Bundle;

public class TRN2PushActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
    
		TRN2Activity.launchedFromPush = true;
		startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
		finish();
	}
}
