/*
 * Schedules local notifications through AlarmManager and posts them when the alarm broadcast
 * arrives. AddNotification packs the texts, icon, sound, request code and launcher class name into
 * a broadcast intent to this receiver. onReceive reads them back to build the notification, and
 * CancelNotification removes the pending alarm and any shown notification. The request code keys
 * the PendingIntent and is also the notification id.
 */
package com.selterex.trn2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class TRN2LocalNotification extends BroadcastReceiver
{
	public static void AddNotification(long delay, int requestCode, String title, String message, String icon, String sound)
	{
		Activity currentActivity = UnityPlayer.currentActivity;
		
		Intent notificationIntent = new Intent(currentActivity, TRN2LocalNotification.class);
		
		notificationIntent.putExtra("title", title);
		notificationIntent.putExtra("message", message);
		notificationIntent.putExtra("icon", icon);
		notificationIntent.putExtra("sound", sound);
		notificationIntent.putExtra("requestCode", requestCode);
		// The launcher activity's class is stored so the notification can reopen it after the
		// activity is gone.
		notificationIntent.putExtra("contextClassName", currentActivity.getPackageManager().getLaunchIntentForPackage(currentActivity.getPackageName()).getComponent().getClassName());
		
		// FLAG_CANCEL_CURRENT replaces an earlier alarm intent with the same request code, so
		// rescheduling a code updates its extras.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(UnityPlayer.currentActivity, requestCode, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		AlarmManager alarmManager = (AlarmManager)currentActivity.getSystemService(Context.ALARM_SERVICE);
		// delay is in milliseconds from the current wall-clock time, and RTC_WAKEUP wakes the
		// device. Example: a delay of 60000 fires about one minute after the call.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
	}
	public static void CancelNotification(int requestCode)
	{
		Activity currentActivity = UnityPlayer.currentActivity;
		
		Intent notificationIntent = new Intent(currentActivity, TRN2LocalNotification.class);
		// PendingIntent matching ignores extras, so this bare intent finds the one AddNotification
		// made for the same request code; FLAG_NO_CREATE returns null when none exists.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(UnityPlayer.currentActivity, requestCode, notificationIntent, PendingIntent.FLAG_NO_CREATE);
		
		if(pendingIntent != null)
		{
			AlarmManager alarmManager = (AlarmManager)currentActivity.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
		}
        
		NotificationManager nm = (NotificationManager) currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Also removes a notification already shown, since onReceive posts it under the request
		// code as id.
		nm.cancel(requestCode);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Resources res = context.getResources();
		String pkg = context.getPackageName();
		
		Bundle bundle = intent.getExtras();

		Log.d("LocalNoti", "Creating intent " + context.getPackageName() + ":" + bundle.getString("contextClassName"));
		if(bundle.getString("contextClassName") != null)
		{
			ComponentName cn = new ComponentName(context.getPackageName(), bundle.getString("contextClassName"));

			Intent i = new Intent().setComponent(cn);
			// CLEAR_TOP with SINGLE_TOP brings an existing instance of the activity to the front
			// instead of stacking a new one.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			PendingIntent contentIntent = PendingIntent.getActivity(context, intent.getIntExtra("requestCode", 0), i, PendingIntent.FLAG_CANCEL_CURRENT);

			Notification nativeNote = new Notification(context.getApplicationInfo().icon, intent.getStringExtra("message"), System.currentTimeMillis());

			nativeNote.flags = Notification.FLAG_AUTO_CANCEL;

			// an empty sound name selects the default system sound
			String soundName = intent.getStringExtra("sound");
			if (soundName.equals(""))
			{
				// Falls back from the notification sound to the alarm sound, then the ringtone; if
				// none exists, no sound is set.
				Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				if (alarmSound == null)
				{
					alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
					if (alarmSound == null)
					{
						alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
					}
				}			

				if (alarmSound != null)
				{
					nativeNote.sound = alarmSound;
				}
			}
			else
			{
				// or the custom sound if available
				nativeNote.sound = Uri.parse("android.resource://" + pkg + "/" + res.getIdentifier(soundName, "raw", pkg));
			}

			if (intent.getStringExtra("icon").equals(""))
			{
				nativeNote.icon = context.getApplicationInfo().icon;
			}
			else
			{
				// Icon and sound names are looked up as drawable and raw resources in the app's
				// package.
				nativeNote.icon = res.getIdentifier(intent.getStringExtra("icon"), "drawable", pkg);
			}

			nativeNote.setLatestEventInfo(context, intent.getStringExtra("title"), intent.getStringExtra("message"), contentIntent);

			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Posting under the request code replaces an earlier notification with the same code.
			nm.notify(intent.getIntExtra("requestCode", 0), nativeNote);
		}

	}
}
