/*
 * Background service that, on creation, gives the FallDetector singleton this service as its
 * context and then starts it listening. Binding isn't offered, since onBind returns null.
 */
package com.cn7782.iqingren.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.FallDetector;

/** 后台核心服务：开启摔落检测。 */
public class CoreService extends Service {
	@Override
	public void onCreate() {
		super.onCreate();
		// The context is set before startListening is called.
		FallDetector.getInstance().setContext(this);
		FallDetector.getInstance().startListening();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
