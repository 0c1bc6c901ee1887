/*
 * Checks how the core service reacts to a simulated fall under Robolectric. startService signs in,
 * gives the app a current address, adds a shadow accelerometer and only then creates the service,
 * so the sensor is already listed when the service is created. fall() then pushes a series of
 * readings (still, dropping, impact, still) to every listener registered on the shadow sensor
 * manager. In the foreground the fall must open FallDownWarnActivity with a COUNT of 10. With the
 * app process marked cached, it must instead post notification 100 with a 10-second countdown.
 * After the main looper runs 11 seconds, the backend replacement must then hold exactly one fall
 * record.
 */
package com.cn7782.iqingren.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import backend.BackendServer;

import com.cn7782.iqingren.AppTestCase;
import com.cn7782.iqingren.activity.falldown.FallDownWarnActivity;
import com.cn7782.iqingren.model.MyAddress;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

public class CoreServiceTest extends AppTestCase {
	private Sensor accelerometer;
	private ShadowSensorManager sensors;

	/** A phone with an accelerometer, a signed-in user with a known position, and the core service running. */
	@Before
	public void startService() throws Exception {
		signIn();
		MyAddress address = new MyAddress(39.915, 116.404, "北京市东城区东长安街", "东长安街");
		address.setDate(System.currentTimeMillis());
		app.setCurrentAddress(address);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(accelerometer);
		// Only onCreate runs here; no start command is delivered to the service.
		Robolectric.buildService(CoreService.class).create();
	}

	/** The phone lies still, drops (magnitudes fall to near zero), hits the floor and lies still again. */
	private void fall() {
		float[] drop = { 7.5f, 6.0f, 4.2f, 2.9f, 1.8f, 1.0f, 0.8f, 0.5f, 9.8f };
		for (int i = 0; i < 60 + drop.length + 60; i++) {
			// Indexes 0–59 and 69–128 give 9.81, the phone lying still. Indexes 60–68 map to
			// drop[0..8]: i = 60 gives 7.5, i = 67 gives 0.5 and i = 68 gives the 9.8 impact, 129
			// events in all. Each value sits on the z axis alone, so every reading's magnitude
			// equals g.
			float g = i < 60 || i >= 60 + drop.length ? 9.81f : drop[i - 60];
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] { 0, 0, g }).build());
		}
	}

	private String notificationText() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(manager).getNotification(100);
		// Gives an empty string while notification 100 is not posted, so the contains and
		// startsWith checks simply fail instead of throwing.
		return n == null ? "" : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	@Test
	public void fallInTheForegroundOpensTheWarning() {
		fall();
		Intent warning = shadowOf(app).getNextStartedActivity();
		assertEquals(FallDownWarnActivity.class.getName(), warning.getComponent().getClassName());
		assertEquals(10, warning.getIntExtra("COUNT", 0));
	}

	@Test
	public void fallInTheBackgroundNotifiesThenSendsTheAlert() {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = app.getPackageName();
		// A cached importance in the running-process list puts the app in the background for any
		// code that reads that list.
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(process));
		fall();
		assertTrue(notificationText().contains("10秒后向家人发起求助"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		waitFor(() -> notificationText().startsWith("已将摔落求助信息发送给您的家人"));
		assertEquals(1, BackendServer.store().falls.size());
	}
}
