/*
 * Exercises the request framework end to end against the backend replacement. It covers a
 * password-recovery request that succeeds, one the server refuses with its own text, and a screen
 * started with no active network. findPassword opens FindPwdActivity, types the address and taps
 * the right button. The success and refusal checks then wait for the screen to finish or for a
 * toast to appear.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import backend.BackendServer;

import com.cn7782.iqingren.AppTestCase;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.FAQActivity;
import com.cn7782.iqingren.activity.FindPwdActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The request framework's paths, through the screens that use it. */
public class RequestDispatcherTest extends AppTestCase {
	private FindPwdActivity findPassword(String email) {
		FindPwdActivity activity = start(FindPwdActivity.class, null);
		((EditText) activity.findViewById(R.id.findpwd_input_account)).setText(email);
		activity.rightButton.performClick();
		return activity;
	}

	@Test
	public void successReachesTheScreen() {
		// Succeeds only if this address is a family account in the backend store; each success
		// records one password mail there.
		FindPwdActivity activity = findPassword("admin@family.example");
		waitFor(activity::isFinishing);
		assertEquals("已将找回密码链接发送到您的邮箱！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, BackendServer.store().passwordMails.size());
	}

	@Test
	public void serverTextIsShown() {
		FindPwdActivity activity = findPassword("nobody@family.example");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("该邮箱尚未注册", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void noNetworkSendsNothing() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline to the app.
		shadowOf(cm).setActiveNetworkInfo(null);
		start(FAQActivity.class, null);
		assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		assertFalse(DialogUtils.isDialogShowing());
		assertTrue(BackendServer.store().passwordMails.isEmpty());
	}
}
