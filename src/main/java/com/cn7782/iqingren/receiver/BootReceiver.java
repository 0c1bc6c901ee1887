/*
 * When a stored login token exists, starts the location monitor if the GPS switch allows, shows
 * the app notification, starts CoreService and records boot_start as true. With no token it does
 * nothing.
 */
package com.cn7782.iqingren.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.service.CoreService;
import com.cn7782.iqingren.service.LocMonitorService;

import unnamed.NotificationHelper;

public class BootReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		IQingApplication.getInstance();
		// Logged in means token_id is stored and non-empty, and a missing key reads as empty.
		boolean hasLogin = !"".equals(IQingApplication.preferences.getString("token_id", ""));
		if(hasLogin){
			IQingApplication.getInstance();
			// gps_switch defaults to true, so location monitoring starts unless it was turned off.
			boolean locationService = IQingApplication.preferences.getBoolean("gps_switch", true);
			if(locationService){
				Intent g = new Intent(context, LocMonitorService.class);
				context.startService(g);
			}
			NotificationHelper notificationHelper = new NotificationHelper(context);
			notificationHelper.setIcon(R.drawable.iqinren_logo);
			notificationHelper.show();
			/** 启动核心服务*/
			context.startService(new Intent(context, CoreService.class));
			/** 标记为开机启动*/
			IQingApplication.getInstance();
			SharedPreferences.Editor editor = IQingApplication.preferences.edit();
			editor.putBoolean("boot_start", true);
			// commit writes synchronously, so the boot_start flag is saved before onReceive
			// returns.
			editor.commit();
		}
		
	}

}
