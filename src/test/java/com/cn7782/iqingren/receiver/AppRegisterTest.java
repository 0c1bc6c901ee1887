/*
 * Checks that the WeChat refresh broadcast makes the app register itself with the WeChat API.
 */
package com.cn7782.iqingren.receiver;

import android.content.Intent;

import com.cn7782.iqingren.AppTestCase;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;

public class AppRegisterTest extends AppTestCase {
	@Test
	public void weChatRefreshRegistersTheApp() {
		// The registered list is static, so it is cleared before the broadcast.
		IWXAPI.registered.clear();
		app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		waitFor(() -> IWXAPI.registered.contains("YOUR_WECHAT_APP_ID"));
	}
}
