/*
 * Every broadcast received here makes the application restart location updates through its static
 * restartLocation method. No intent data is read.
 */
package com.cn7782.iqingren.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn7782.iqingren.IQingApplication;

public class RecordLocReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		IQingApplication.getInstance();
		IQingApplication.restartLocation();
	}
}
