package com.parse;

import android.util.Log;

/**
 * Stand-in for Parse's installation record: saving it only logs.
 */
public class ParseInstallation
{
	private static final ParseInstallation currentInstallation = new ParseInstallation();

	public static ParseInstallation getCurrentInstallation()
	{
		return currentInstallation;
	}

	public void saveInBackground()
	{
		Log.d("Parse", "saveInBackground");
	}
}
