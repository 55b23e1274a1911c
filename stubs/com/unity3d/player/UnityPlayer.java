package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for Unity's player view (the engine is not rebuilt here): it records the activity it
 * runs in and logs the messages sent to the game's scripts.
 */
public class UnityPlayer extends FrameLayout
{
	public static Activity currentActivity;

	public UnityPlayer(Activity activity)
	{
		super(activity);
		currentActivity = activity;
	}

	/**
	 * No script receives these messages here, unlike in the engine.
	 */
	public static void UnitySendMessage(String gameObject, String method, String argument)
	{
		Log.d("UnityPlayer", gameObject + " " + method + " " + argument);
	}
}
