/*
 * Tests the share screen's rows for WeChat and Weibo. Before each test the screen is opened signed
 * in, and the test waits until its share text holds the download link. Each test taps a row, runs
 * the screen or dialog that row opens and checks what the WeChat API recorded or what the Weibo
 * login dialog did.
 */
package com.cn7782.iqingren.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.cn7782.iqingren.AppTestCase;
import com.cn7782.iqingren.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXTextObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AuthDialog;
import unnamed.WeiboClient;

public class ShareAppActivityTest extends AppTestCase {
	/**
	 * The download link the share text must contain.
	 */
	private static final String APK = "http://www.app.example/download/jiarenmen.apk";
	private ShareAppActivity share;

	@Before
	public void openShare() throws Exception {
		signIn();
		// IWXAPI keeps its registered and sent lists in static fields, so they are cleared before
		// each test.
		IWXAPI.registered.clear();
		IWXAPI.sent.clear();
		share = start(ShareAppActivity.class, null);
		waitFor(() -> ShareAppActivity.getShareText(share).contains(APK));
	}

	/** Taps the share screen's row and returns the screen that row opened. */
	private Intent tap(int row) {
		ListView list = (ListView) share.findViewById(R.id.help_lv);
		// The row index is passed both as position and as id.
		list.performItemClick(list.getChildAt(row), row, row);
		return nextStarted(share);
	}

	@Test
	public void linksGoToAWeChatFriendOrMoments() {
		// Rows 0 and 1 open the WeChat share, and the scene sent matches the row: 0 for a friend,
		// 1 for Moments.
		for (int scene = 0; scene < 2; scene++) {
			WeiXinShareActivity wechat = start(WeiXinShareActivity.class, tap(scene));
			assertTrue(((EditText) wechat.findViewById(R.id.et_message)).getText().toString().contains(APK));
			wechat.rightButton.performClick();
			assertTrue(wechat.isFinishing());
			// Each pass adds one sent message, so entry number scene belongs to this pass.
			IWXAPI.Sent sent = IWXAPI.sent.get(scene);
			assertEquals(scene, sent.scene());
			assertEquals("YOUR_WECHAT_APP_ID", sent.appId());
			assertTrue(((WXTextObject) sent.message().mediaObject).text.contains(APK));
		}
	}

	@Test
	public void weiboOpensItsAuthorisationPage() {
		tap(2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AuthDialog && dialog.isShowing());
		WebView page = find(dialog.getWindow().getDecorView());
		// A redirect to the client's redirect URL with a token in the fragment is given to the
		// page's WebViewClient; the dialog must then report success and close.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				new WeiboClient().getRedirectUrl() + "#access_token=2.00abc&expires_in=3600");
		assertEquals("新浪微博授权成功", ShadowToast.getTextOfLatestToast());
		assertTrue(!dialog.isShowing());
	}

	/**
	 * Depth-first search that returns the first WebView under the view, or null if there is none.
	 */
	private static WebView find(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = find(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
