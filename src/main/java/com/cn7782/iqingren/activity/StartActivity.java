/*
 * Shows the start layout, then posts message 1 to a StartHandler holding this activity after 2000
 * ms. The two static methods pass the login check and the failure handling through to
 * BaseActivity.
 */
package com.cn7782.iqingren.activity;

import android.os.Bundle;
import android.os.Handler;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.R;

import unnamed.StartHandler;

/**
 * 启动页面：显示片刻后由StartHandler决定进入引导、首页或登录
 */
public class StartActivity extends BaseActivity {

	public Handler handler = new StartHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		// The delay is in milliseconds, and what=1 is the code StartHandler receives.
		handler.sendEmptyMessageDelayed(1, 2000);
	}

	// 处于登录状态
	public static boolean isLoggedIn() {
		return BaseActivity.isLoggedIn();
	}

	// 登录失败，按服务端状态提示
	public static void onLoginFailed(StartActivity activity, String commonReturn) {
		activity.handleServerState(commonReturn);
	}
}
