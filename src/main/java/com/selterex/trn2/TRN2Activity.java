/*
 * Static lifecycle handlers that keep app state in public static flags: TRN2InFG tracks the
 * foreground, and launchedFromPush, set by TRN2PushActivity, makes onCreate notify Unity.
 */
package com.selterex.trn2;

import android.os.Bundle;
import android.util.Log;

import com.parse.ParseInstallation;
import com.unity3d.player.UnityPlayer;

public class TRN2Activity
{
	public static boolean launchedFromPush = false;

	public static boolean TRN2Initialized = false;
	public static boolean TRN2InFG = false;
	
	public static void onCreate (Bundle savedInstanceState)
	{
    	ParseInstallation.getCurrentInstallation().saveInBackground();
    	
		Log.d("TRN2Native", "onCreate");
		if (launchedFromPush) {
			launchedFromPush = false;
		    // Sends to Unity object Blackboard, method AppOnBGReceivedPush; clearing the flag
		    // first makes it fire once per push launch.
		    UnityPlayer.UnitySendMessage("Blackboard", "AppOnBGReceivedPush", "");				
		}
			    	
		TRN2Initialized = true;
		TRN2InFG = true;
	}
	
	public static void onPause()
	{
		Log.d("TRN2Native", "onPause");
		TRN2InFG = false;
	}
	public static void onResume()
	{
		Log.d("TRN2Native", "onResume");
		TRN2InFG = true;
	}
	public static void onBackPressed()
	{
	}
	
}
