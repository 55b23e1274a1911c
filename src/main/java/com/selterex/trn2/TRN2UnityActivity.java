/*
 * Forwards lifecycle events of the Unity player activity to the static methods of TRN2Activity,
 * calling super first in every case except the back press.
 */
package com.selterex.trn2;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The launcher: Unity's activity, whose lifecycle calls TRN2Activity's static hooks.
 */
public class TRN2UnityActivity extends UnityPlayerActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TRN2Activity.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		TRN2Activity.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		TRN2Activity.onResume();
	}

	@Override
	public void onBackPressed()
	{
		// TRN2Activity sees the back press before super handles it, and super's handling may
		// finish the activity.
		TRN2Activity.onBackPressed();
		super.onBackPressed();
	}
}
