/*
 * Tests the app's broadcast receivers: boot start, the restart after the phone is unlocked, and
 * the weekly reminder alarm. Process-wide flags on IQingApplication are reset before each test.
 * Started services are drained with startedServices, so each check sees only the services started
 * since the last drain, and home() drains those the family home starts itself.
 */
package com.cn7782.iqingren.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.cn7782.iqingren.AppTestCase;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.activity.MyFamilyHomeActivity;
import com.cn7782.iqingren.service.CoreService;
import com.cn7782.iqingren.service.LocMonitorService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;

/** Boot start, restart after unlock, and the weekly reminder. */
public class ReceiverTest extends AppTestCase {
	/**
	 * Read by all three tests to count or fetch posted notifications.
	 */
	private NotificationManager notifications;

	@Before
	public void clearProcessFlags() {
		// the flags live as long as the process, which here outlasts one test
		IQingApplication.unlockPending = false;
		IQingApplication.locServiceRunning = false;
		IQingApplication.notificationShown = false;
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void bootStartsLocationKeepAliveFallDetectionAndTheNotification() {
		// A saved token makes the boot receiver act as if a user is signed in.
		IQingApplication.preferences.edit().putString("token_id", "saved").commit();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// An accelerometer has to exist for CoreService to register the one listener that is
		// checked at the end.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> started = startedServices();
		// The location service is started first and the core service second.
		assertEquals(LocMonitorService.class.getName(), started.get(0).getComponent().getClassName());
		assertEquals(CoreService.class.getName(), started.get(1).getComponent().getClassName());
		assertEquals(1, shadowOf(notifications).size());
		assertTrue(IQingApplication.preferences.getBoolean("boot_start", false));

		// Creating the location service sets the running flag and schedules a keep-alive alarm
		// whose PendingIntent targets RecordLocReceiver.
		Robolectric.buildService(LocMonitorService.class, started.get(0)).create();
		assertTrue(IQingApplication.locServiceRunning);
		ShadowAlarmManager.ScheduledAlarm keepAlive = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(RecordLocReceiver.class.getName(),
				shadowOf(keepAlive.operation).getSavedIntent().getComponent().getClassName());
		Robolectric.buildService(CoreService.class, started.get(1)).create();
		assertEquals(1, shadowOf(sensors).getListeners().size());
	}

	@Test
	public void unlockAfterTheHomeStoppedRestartsLocationAndTheNotification() throws Exception {
		ActivityController<MyFamilyHomeActivity> home = home();
		// While the home is resumed, unlocking starts no service.
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(startedServices().isEmpty());

		// Only after the home is paused and stopped does unlocking restart location and post the
		// notification.
		home.pause().stop();
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LocMonitorService.class.getName(), startedServices().get(0).getComponent().getClassName());
		assertEquals(1, shadowOf(notifications).size());
	}

	@Test
	public void weeklyReminderNotifiesWhenTheAppIsInTheBackground() throws Exception {
		home();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm weekly = alarms.peekNextScheduledAlarm();
		// 604800000 ms = 7 × 24 × 3600 × 1000, one week.
		assertEquals(604800000L, weekly.getIntervalMs());
		alarms.fireAlarm(weekly);
		shadowOf(Looper.getMainLooper()).idle();
		// While the app's process is listed as running, firing the alarm posts no notification
		// 111.
		assertNull(shadowOf(notifications).getNotification(111));

		// With an empty process list the app counts as in the background, so the next firing posts
		// the reminder.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		Notification reminder = shadowOf(notifications).getNotification(111);
		assertTrue(reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("没查看您的家人们"));
	}

	/** The signed-in admin's family home, resumed; the services it started itself are dropped. */
	private ActivityController<MyFamilyHomeActivity> home() throws Exception {
		signIn();
		ActivityController<MyFamilyHomeActivity> home = Robolectric.buildActivity(MyFamilyHomeActivity.class,
				new Intent(app, MyFamilyHomeActivity.class).putExtra("from", 13)).setup();
		waitFor(() -> home.get().findViewById(com.cn7782.iqingren.R.id.memberlist) != null);
		// The result is dropped to clear the services the home started, so later calls see only
		// new starts.
		startedServices();
		return home;
	}

	private List<Intent> startedServices() {
		List<Intent> started = new ArrayList<Intent>();
		// Pulls intents from the shadow's queue until it returns null, in start order.
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
			started.add(i);
		}
		return started;
	}
}
