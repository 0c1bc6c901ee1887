/*
 * Each broadcast received here passes a fixed app id string to registerApp on the share API
 * created for the given context.
 */
package com.cn7782.iqingren.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ShareApiFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ShareApiFactory.create(context).registerApp("YOUR_WECHAT_APP_ID");
	}
}
