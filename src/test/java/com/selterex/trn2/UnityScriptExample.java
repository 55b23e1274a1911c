/*
 * Runs the app through the same calls the game's scripts make, then prints how many alarms are
 * pending. The printed count gives a quick check that scheduling happened.
 */
package com.selterex.trn2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.os.Looper;

import com.gi.adslibrary.AdsLibBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: plays Unity's part. It starts the app under Robolectric and calls what the game's
 * scripts call, on the input below; the log shows what happens. See the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityScriptExample
{
	/**
	 * The JSON handed to loadAds has one default banner entry and one default interstitial entry,
	 * each with an id, a name and a parameters map holding its unit.
	 */
	private static final String ADS = "{\"banner\":{\"default\":{\"id\":1,\"name\":\"admob\",\"parameters\":{\"banner\":\"banner-unit\"}}},"
			+ "\"interstitial\":{\"default\":{\"id\":2,\"name\":\"admobinterstitial\",\"parameters\":{\"interstitial\":\"interstitial-unit\"}}}}";

	@Test
	public void playUnitysPart()
	{
		Activity activity = Robolectric.buildActivity(TRN2UnityActivity.class).setup().get();
		AdsLibBinding.loadAds(ADS);
		AdsLibBinding.startServingAds(activity);
		AdsLibBinding.showInterstitial(activity);
		TRN2LocalNotification.AddNotification(60000, 1, "Race ready", "Your car is repaired", "", "");
		// The ad stubs report loads by posting to the main looper, so the looper is idled to run
		// those posts before the count is taken.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Scheduled notifications: " + shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
	}
}
