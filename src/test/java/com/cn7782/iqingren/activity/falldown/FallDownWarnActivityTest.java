/*
 * Drives the fall-warning countdown as it is opened with a COUNT of ten. Each test starts from a
 * signed-in user, a current address dated now, and the warning built with the new-task flag, which
 * must mark the app busy. Letting the main looper's clock run out sends a fall record to the
 * backend store and clears the busy flag. The dialog's positive button instead dials the emergency
 * number, and its negative button cancels. In both cases no record is stored even after the whole
 * countdown time has passed.
 */
package com.cn7782.iqingren.activity.falldown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;

import com.cn7782.iqingren.AppTestCase;
import com.cn7782.iqingren.model.MyAddress;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class FallDownWarnActivityTest extends AppTestCase {
	private FallDownWarnActivity warning;

	/** The warning as the fall detector opens it, with a known position. */
	@Before
	public void openWarning() throws Exception {
		signIn();
		MyAddress address = new MyAddress(39.915, 116.404, "北京市东城区东长安街", "东长安街");
		// The address is dated now; its first text field is what the sent alert must carry as
		// info_content.
		address.setDate(System.currentTimeMillis());
		app.setCurrentAddress(address);
		Intent intent = new Intent(app, FallDownWarnActivity.class).putExtra("COUNT", 10)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		warning = Robolectric.buildActivity(FallDownWarnActivity.class, intent).setup().get();
		// Send and cancel are both expected to clear this busy flag again.
		assertTrue(app.isBusy());
	}

	/**
	 * Clicks a button on the latest dialog, then idles the main looper so that work posted by the
	 * click runs before the test goes on.
	 */
	private static void press(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// the latest dialog, while a loading dialog may still be the latest one
	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowAlertDialog.getLatestDialog() : null;
	}

	@Test
	public void countdownEndSendsTheAlert() {
		// The countdown runs on the main looper's clock, so idleFor advances it without real
		// waiting; after 5 s the counter shows 4.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("4", FallDownWarnActivity.getCountdownView(warning).getText().toString());
		// Six more seconds take the count past its end; the success dialog appears only after the
		// request returns, hence the wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		waitFor(() -> dialog() != null && String.valueOf(shadowOf(dialog()).getMessage()).startsWith("已将摔落求助信息发送给您的家人"));
		JsonObject fall = BackendServer.store().falls.get(0);
		assertEquals("1001", fall.get("user_id").getAsString());
		assertEquals("北京市东城区东长安街", fall.get("info_content").getAsString());
		assertFalse(app.isBusy());
	}

	@Test
	public void call112StopsTheCountdownAndCalls() {
		press(DialogInterface.BUTTON_POSITIVE);
		Intent call = nextStarted(warning);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:112", call.getDataString());
		assertTrue(warning.isFinishing());
		// Idling past the full ten-second count shows the stopped countdown does not send anything
		// later.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals(0, BackendServer.store().falls.size());
	}

	@Test
	public void cancelledCountdownSendsNothing() {
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(warning.isFinishing());
		assertFalse(app.isBusy());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals(0, BackendServer.store().falls.size());
	}
}
