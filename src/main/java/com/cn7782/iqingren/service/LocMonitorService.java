/*
 * Keeps location running. On creation it flags the service as running, registers a repeating
 * wake-up alarm that broadcasts to RecordLocReceiver, and restarts location at once. onDestroy
 * cancels the same PendingIntent and clears the flag.
 */
package com.cn7782.iqingren.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.receiver.RecordLocReceiver;

/** 保持定位：定时通知 RecordLocReceiver 重启定位。 */
public class LocMonitorService extends Service {
	/**
	 * 5 × 60 × 1000 = 300000 ms, used as both the first delay and the period.
	 */
	private static final long INTERVAL = 5 * 60 * 1000L;
	private PendingIntent alarm;

	@Override
	public void onCreate() {
		super.onCreate();
		IQingApplication.locServiceRunning = true;
		alarm = PendingIntent.getBroadcast(this, 0, new Intent(this, RecordLocReceiver.class), 0);
		((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + INTERVAL, INTERVAL, alarm);
		// The first alarm is five minutes away, so this call covers the time until then.
		IQingApplication.restartLocation();
	}

	@Override
	public void onDestroy() {
		((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(alarm);
		IQingApplication.locServiceRunning = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
