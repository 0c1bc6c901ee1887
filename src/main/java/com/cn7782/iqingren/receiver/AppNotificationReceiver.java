/*
 * On any broadcast it receives, builds a reminder notification that opens MyFamilyHomeActivity in
 * a new task, and posts it only while the app is not in the foreground. Lights are always on, and
 * sound and vibration come from the client_preferences settings, each defaulting to enabled.
 */
package com.cn7782.iqingren.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.activity.MyFamilyHomeActivity;

public class AppNotificationReceiver extends BroadcastReceiver {

	SharedPreferences preferences;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Re-read on every broadcast, so a changed setting takes effect on the next reminder.
		preferences = context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		long when = System.currentTimeMillis();
		Notification notification = new Notification(R.drawable.iqinren_logo_icon,
				"应用提醒", when);
		// The defaults field is a bit mask. Starting from lights and OR-ing in sound and vibrate
		// gives all three when neither setting has been stored.
		notification.defaults = Notification.DEFAULT_LIGHTS;
		if (preferences.getBoolean("SETTINGS_SOUND_ENABLED", true)) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		if (preferences.getBoolean("SETTINGS_VIBRATE_ENABLED", true)) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}

		Intent i = new Intent(context, MyFamilyHomeActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		CharSequence contentTitle = "应用提醒";
		CharSequence contentText = "家人们提醒您：您有一段时间没查看您的家人们安全了哟！";
		PendingIntent contentIntent = PendingIntent
				.getActivity(context, 0, i, 0);

		notification
				.setLatestEventInfo(context, contentTitle, contentText,
						contentIntent);
		
		IQingApplication.getInstance();
		boolean isAppOnForeground = IQingApplication.isAppInForeground(context);
		// The fixed id 111 makes a later reminder replace one still on screen rather than add a
		// second.
		if(!isAppOnForeground)
			nm.notify(111, notification);
	}
}
