/*
 * Checks the app's startup, push launch and local notifications under Robolectric, reading the log
 * lines of the Parse and Unity stubs through Logs. Foreground and push state are read from static
 * flags on TRN2Activity. The notification tests schedule through TRN2LocalNotification's static
 * methods and read alarms from ShadowAlarmManager. They deliver an alarm themselves by passing its
 * saved intent to onReceive, since nothing here makes the alarm fire.
 */
package com.selterex.trn2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;

import com.ralneza.touchracing2.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class TRN2AppTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private final AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
	private final NotificationManager notificationManager = app.getSystemService(NotificationManager.class);

	@Test
	public void appStartInitializesParseAndTracksTheForeground()
	{
		// The list must match exactly: these two calls, in this order, must be all the Parse
		// logging that application start does before any activity exists.
		assertEquals(List.of("initialize YOUR_PARSE_APPLICATION_ID YOUR_PARSE_CLIENT_KEY",
				"setDefaultPushCallback " + TRN2PushActivity.class.getName()), Logs.of("Parse"));
		// The flag is static, so it is cleared first; the next assertion then proves that this
		// launch is what sets it.
		TRN2Activity.TRN2Initialized = false;
		ActivityController<TRN2UnityActivity> launcher = Robolectric.buildActivity(TRN2UnityActivity.class).setup();
		assertTrue(Logs.of("Parse").contains("saveInBackground"));
		assertTrue(TRN2Activity.TRN2Initialized && TRN2Activity.TRN2InFG);
		launcher.pause();
		assertFalse(TRN2Activity.TRN2InFG);
		launcher.resume();
		assertTrue(TRN2Activity.TRN2InFG);
	}

	@Test
	public void pushLaunchOpensTheLauncherAndTellsUnityOnce()
	{
		TRN2PushActivity push = Robolectric.buildActivity(TRN2PushActivity.class).create().get();
		// Creating the push activity is enough to set the static launchedFromPush flag and make it
		// finish itself.
		assertTrue(TRN2Activity.launchedFromPush && push.isFinishing());
		Intent next = shadowOf(push).getNextStartedActivity();
		assertEquals(TRN2UnityActivity.class.getName(), next.getComponent().getClassName());
		// Only the first launch, which carries the pushed intent, may send the message, so the
		// plain second launch adds nothing. The trailing space is the separator before an empty
		// argument.
		Robolectric.buildActivity(TRN2UnityActivity.class, next).setup();
		Robolectric.buildActivity(TRN2UnityActivity.class).setup();
		assertEquals(List.of("Blackboard AppOnBGReceivedPush "), Logs.of("UnityPlayer"));
	}

	@Test
	public void addNotificationSetsOneAlarmPerCode()
	{
		Robolectric.buildActivity(TRN2UnityActivity.class).setup();
		long before = System.currentTimeMillis();
		// Code 7 is used twice, so the second call must replace the first alarm, leaving one alarm
		// that carries the second call's extras.
		TRN2LocalNotification.AddNotification(60000, 7, "Old", "Old", "", "");
		TRN2LocalNotification.AddNotification(60000, 7, "Title", "Message", "icon", "sound");
		ShadowAlarmManager alarms = shadowOf(alarmManager);
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// The trigger time is wall clock plus the delay: if before is 1000 ms, the alarm must fall
		// between 61000 and the time after the call plus 60000.
		assertTrue(alarm.getTriggerAtMs() >= before + 60000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 60000);
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("Title", intent.getStringExtra("title"));
		assertEquals("Message", intent.getStringExtra("message"));
		assertEquals("icon", intent.getStringExtra("icon"));
		assertEquals("sound", intent.getStringExtra("sound"));
		// getIntExtra falls back to 0, so the tests use nonzero codes to tell a stored code from a
		// missing one.
		assertEquals(7, intent.getIntExtra("requestCode", 0));
		assertEquals(TRN2UnityActivity.class.getName(), intent.getStringExtra("contextClassName"));
	}

	@Test
	public void alarmBroadcastPostsTheNotification()
	{
		// An empty icon and an empty sound select the defaults: the system notification sound and
		// the application's own icon.
		Notification note = schedule(3, "", "");
		assertEquals("Title", note.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Message", note.extras.getString(Notification.EXTRA_TEXT));
		assertTrue((note.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(TRN2UnityActivity.class.getName(), shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, note.sound);
		assertEquals(app.getApplicationInfo().icon, note.icon);

		note = schedule(4, "ic_launcher", "chime");
		// A named sound resolves to a raw resource id and is posted as an android.resource URI
		// under the app's package.
		int chime = app.getResources().getIdentifier("chime", "raw", app.getPackageName());
		assertEquals("android.resource://com.ralneza.touchracing2/" + chime, note.sound.toString());
		assertEquals(R.drawable.ic_launcher, note.icon);

		// An intent carrying only the code, with an empty icon and an empty sound, must post
		// nothing under that code.
		new TRN2LocalNotification().onReceive(app, new Intent().putExtra("requestCode", 5).putExtra("sound", "").putExtra("icon", ""));
		assertNull(shadowOf(notificationManager).getNotification(5));
	}

	@Test
	public void cancelNotificationRemovesOnlyThatCode()
	{
		schedule(1, "", "");
		schedule(2, "", "");
		TRN2LocalNotification.CancelNotification(1);
		List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
		assertEquals(1, alarms.size());
		assertEquals(2, shadowOf(alarms.get(0).operation).getSavedIntent().getIntExtra("requestCode", 0));
		assertNull(shadowOf(notificationManager).getNotification(1));
		assertTrue(shadowOf(notificationManager).getNotification(2) != null);
	}

	/** Schedules a notification under code and delivers its alarm's broadcast; returns what is posted. */
	private Notification schedule(int code, String icon, String sound)
	{
		// Each call launches another activity. Alarms from earlier calls stay scheduled, so the
		// loop delivers only the one whose requestCode matches.
		Robolectric.buildActivity(TRN2UnityActivity.class).setup();
		TRN2LocalNotification.AddNotification(1000, code, "Title", "Message", icon, sound);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms())
		{
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if (intent.getIntExtra("requestCode", 0) == code)
				new TRN2LocalNotification().onReceive(app, intent);
		}
		// The notification is posted with the request code as its id, so a null here means nothing
		// was posted.
		return shadowOf(notificationManager).getNotification(code);
	}
}
