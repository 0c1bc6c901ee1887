/*
 * Tests the SOS flow: the home's or lock screen's SOS button starts the SOS screen, its countdown
 * runs out, and it texts the family, reports back to the home, and records the SOS on the server.
 * Before each test the user is signed in with a current position and the last sent SMS is cleared.
 * countDown advances the main looper past the countdown, and returnToHome feeds the SOS screen's
 * result back to the home so the home's dialog can be checked.
 */
package com.cn7782.iqingren.activity.sos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.cn7782.iqingren.AppTestCase;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.MyFamilyHomeActivity;
import com.cn7782.iqingren.activity.localpassword.PasswordAuthenActivity;
import com.cn7782.iqingren.model.MyAddress;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;

import unnamed.HttpUtil;
import unnamed.JsonUtils;

public class SosActivityTest extends AppTestCase {
	private MyFamilyHomeActivity home;

	@Before
	public void signInWithAPosition() throws Exception {
		signIn();
		// The SMS manager keeps the last sent message between tests, so it is cleared for the
		// later null checks.
		sms().clearLastSentTextMessageParams();
		MyAddress address = new MyAddress(39.915, 116.404, "北京市东城区东长安街", "东长安街");
		address.setDate(System.currentTimeMillis());
		// This address text is quoted in the SMS that is sent.
		app.setCurrentAddress(address);
	}

	/** The family home as the login opens it, with the members the server holds now. */
	private void openHome() throws Exception {
		JSONObject query = new JSONObject().put("family_id", "1").put("visible_memers_only", "0");
		String members = JsonUtils.getJSONArrayString(HttpUtil.sendRequest("members_info", query), "return_info");
		// The extras match those the login passes: from is 2, and json holds the members as the
		// server returns them.
		Intent intent = new Intent(app, MyFamilyHomeActivity.class).putExtra("from", 2).putExtra("json", members);
		home = start(MyFamilyHomeActivity.class, intent);
	}

	/** Presses SOS on the home's bottom bar and returns the screen it opens. */
	private Intent pressSos() throws Exception {
		openHome();
		home.findViewById(R.id.home_sos_button).performClick();
		return nextStarted(home);
	}

	private static ShadowSmsManager sms() {
		return shadowOf(SmsManager.getDefault());
	}

	/** Starts the SOS screen the intent names and lets its 10-second countdown run out. */
	private static SosActivity countDown(Intent intent) {
		assertEquals(SosActivity.class.getName(), intent.getComponent().getClassName());
		SosActivity sos = Robolectric.buildActivity(SosActivity.class, intent).setup().get();
		// Eleven seconds is one second past the 10-second countdown, so sending starts within this
		// idle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		return sos;
	}

	/** Hands the finished SOS screen's result back to the home, as Android does. */
	private void returnToHome(Intent intent, SosActivity sos) {
		waitFor(sos::isFinishing);
		shadowOf(home).receiveResult(intent, shadowOf(sos).getResultCode(), shadowOf(sos).getResultIntent());
	}

	private static String dialogText() {
		return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void sosFromTheHomeBarTextsEachMemberAndShowsTheSentDialog() throws Exception {
		Intent intent = pressSos();
		SosActivity sos = countDown(intent);
		// 1002 and 1003 have valid mobiles; 1004 has none and 1001 is the sender
		waitFor(() -> sos.sentCount == 2);
		// The last message went to member 1003's number, since 1002 was texted first.
		assertEquals("15800158000", sms().getLastSentTextMessageParams().getDestinationAddress());
		assertTrue(sms().getLastSentTextMessageParams().getText().startsWith("张伟向您发起了求助，他最后参考位置为北京市东城区东长安街附近("));
		// the radio confirms both messages
		for (int i = 0; i < 2; i++) {
			// The same sent intent is fired twice with RESULT_OK, once for each message, so both
			// count as confirmed.
			sms().getLastSentTextMessageParams().getSentIntent().send(app, Activity.RESULT_OK, null);
		}
		returnToHome(intent, sos);
		// Result 100 comes after the sends, and the home shows the matching dialog.
		assertEquals(100, shadowOf(sos).getResultCode());
		assertEquals("您已发送求助短信到其他亲人", dialogText());
		// the SOS is recorded on the server and the family's SOS history lists it
		waitFor(() -> BackendServer.store().sos.size() == 1);
		JsonObject record = BackendServer.store().sos.get(0);
		assertEquals("1001", record.get("user_id").getAsString());
		assertEquals(sms().getLastSentTextMessageParams().getText(), record.get("sos_msg").getAsString());
		FamilySosMsgActivity history = start(FamilySosMsgActivity.class, null);
		ListView list = (ListView) history.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(record.get("sos_msg").getAsString(), ((TextView) row.findViewById(R.id.sos_msg_content)).getText().toString());
	}

	@Test
	public void cancellingTheCountdownSendsNothing() {
		// With no intent, the screen starts its countdown without a home behind it.
		SosActivity sos = start(SosActivity.class, null);
		sos.findViewById(R.id.cancel_sos).performClick();
		// Idling past the countdown after cancelling proves no send was only delayed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertTrue(sos.isFinishing());
		assertEquals(0, shadowOf(sos).getResultCode());
		assertNull(sms().getLastSentTextMessageParams());
		assertTrue(BackendServer.store().sos.isEmpty());
	}

	@Test
	public void sosWithNoValidNumberFailsAndOffersTheAlarm() throws Exception {
		// Every member gets a fixed-line number, so no member has a valid mobile number.
		for (JsonObject member : BackendServer.store().members) {
			member.addProperty("user_mobile", "010-12345678");
		}
		// ShadowMediaPlayer needs media info for each data source, so the alarm sound can be
		// prepared.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Intent intent = pressSos();
		SosActivity sos = countDown(intent);
		returnToHome(intent, sos);
		// Result 101 makes the home show the 112 dialog and play the alarm.
		assertEquals(101, shadowOf(sos).getResultCode());
		assertNull(sms().getLastSentTextMessageParams());
		assertEquals("求助失败，拨打急救电话112！", dialogText());
		assertTrue(home.mediaPlayer.isPlaying());
	}

	@Test
	public void sosFromTheLockScreenTextsTheFamily() throws Exception {
		openHome();
		PasswordAuthenActivity lock = start(PasswordAuthenActivity.class,
				new Intent(app, PasswordAuthenActivity.class).putExtra("from", "sos"));
		lock.findViewById(R.id.sos_button).performClick();
		ShadowActivity.IntentForResult started = shadowOf(lock).getNextStartedActivityForResult();
		// The lock screen starts the SOS screen for a result with request code 106.
		assertEquals(106, started.requestCode);
		SosActivity sos = countDown(started.intent);
		waitFor(() -> sos.sentCount == 2);
	}
}
