/*
 * Acts at most once per pending flag on the application. It clears unlockPending; then, for a
 * logged-in user, it starts the location monitor when not already running and the GPS switch
 * allows, and shows the app notification if it has not been shown yet.
 */
package com.cn7782.iqingren.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.service.LocMonitorService;

import unnamed.NotificationHelper;

public class ScreenUnlockReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		/** 仅在标记待处理时执行一次，并清除标记*/
		if(IQingApplication.getInstance().unlockPending)
			IQingApplication.getInstance().unlockPending = false;
		else
			return;
		IQingApplication.getInstance();
		// Login is judged the same way as at boot, by a non-empty token_id.
		boolean hasLogin = !"".equals(IQingApplication.preferences.getString(
				"token_id", ""));
		// Stays false while locServiceRunning is set, so a running monitor is not started again.
		// Otherwise gps_switch decides, defaulting to true.
		boolean locationService = false;
		if(hasLogin){
			if(!IQingApplication.getInstance().locServiceRunning) {
				IQingApplication.getInstance();
				locationService = IQingApplication.preferences.getBoolean(
						"gps_switch", true);
			}
			if(locationService){
				Intent g = new Intent(context, LocMonitorService.class);
				context.startService(g);
			}
			// NotificationHelper.show sets notificationShown, so the notification is shown only once.
			if(!IQingApplication.getInstance().notificationShown){
				NotificationHelper notificationHelper = new NotificationHelper(context);
				notificationHelper.setIcon(R.drawable.iqinren_logo);
				notificationHelper.show();
			}
		}
	}

}
