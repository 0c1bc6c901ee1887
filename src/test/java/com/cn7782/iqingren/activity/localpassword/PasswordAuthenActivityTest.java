/*
 * Tests the local lock password. The settings list opens the keypad screen in set, change or close
 * mode. Setting takes the code twice, changing takes the old code and then the new one twice, and
 * closing takes the current code, after which a fresh settings list has one row. A second test
 * sets a code and sends the app to the background through a faked cached process. On return, the
 * lock must open with from=sos; it must reject a wrong code, and the right one must finish it and
 * reset the SOS time to 0.
 */
package com.cn7782.iqingren.activity.localpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cn7782.iqingren.AppTestCase;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.MyFamilyHomeActivity;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.DesCrypto;

public class PasswordAuthenActivityTest extends AppTestCase {
	/**
	 * The index equals the digit, so KEYS[c - '0'] maps a typed character to its key; a character
	 * outside 0 to 9 would index outside the array.
	 */
	private static final int[] KEYS = { R.id.keyboard_0, R.id.keyboard_1, R.id.keyboard_2, R.id.keyboard_3,
			R.id.keyboard_4, R.id.keyboard_5, R.id.keyboard_6, R.id.keyboard_7, R.id.keyboard_8, R.id.keyboard_9 };

	@Before
	public void signInFirst() throws Exception {
		signIn();
		// The signed-in state also keeps a login password in the preferences, encrypted with the
		// DES helper.
		IQingApplication.preferences.edit().putString("login_pwd", DesCrypto.encrypt("YOUR_DES_KEY", "123456")).commit();
	}

	/** Types the digits on the lock's keypad and presses its confirm key. */
	private static void enter(PasswordAuthenActivity lock, String digits) {
		for (char c : digits.toCharArray()) {
			lock.findViewById(KEYS[c - '0']).performClick();
		}
		lock.findViewById(R.id.keyboard_clear).performClick();
		waitFor(() -> true);
	}

	private static String tip(PasswordAuthenActivity lock) {
		return ((TextView) lock.findViewById(R.id.tip_view)).getText().toString();
	}

	/** Opens the settings screen, taps the row and follows it to the password screen it opens. */
	private PasswordAuthenActivity fromSettings(String row) {
		// Opens a fresh settings screen each time, clicks the row whose text matches, and runs the
		// intent it starts as the password screen.
		LocalPasswordSetActivity settings = start(LocalPasswordSetActivity.class, null);
		ListView list = (ListView) settings.findViewById(R.id.password_list);
		for (int i = 0; i < list.getCount(); i++) {
			if (row.equals(list.getItemAtPosition(i))) {
				list.performItemClick(null, i, i);
			}
		}
		return start(PasswordAuthenActivity.class, nextStarted(settings));
	}

	@Test
	public void setChangeAndClose() {
		PasswordAuthenActivity lock = fromSettings("设置密码保护");
		enter(lock, "1234");
		assertEquals("请再次输入密码", tip(lock));
		enter(lock, "1234");
		assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(lock.isFinishing());

		// Changing first asks for the current code, which is 1234 from the step above.
		lock = fromSettings("更改保护密码");
		enter(lock, "1234");
		assertEquals("请输入新密码", tip(lock));
		enter(lock, "5678");
		enter(lock, "5678");
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		lock = fromSettings("关闭密码保护");
		enter(lock, "5678");
		assertEquals("密码关闭成功", ShadowToast.getTextOfLatestToast());
		// With protection closed, a freshly opened settings list shows a single row.
		assertEquals(1, ((ListView) start(LocalPasswordSetActivity.class, null).findViewById(R.id.password_list)).getCount());
	}

	@Test
	public void lockOnReturnFromBackgroundOpensOnlyWithTheRightPassword() {
		PasswordAuthenActivity set = fromSettings("设置密码保护");
		enter(set, "2468");
		enter(set, "2468");
		ActivityController<MyFamilyHomeActivity> home = Robolectric.buildActivity(MyFamilyHomeActivity.class).setup();
		// the user leaves the app for the home screen
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = app.getPackageName();
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		// Stopping and then restarting the home screen is the return that the lock check reacts
		// to.
		home.pause().stop();
		home.restart().start().resume();
		Intent next;
		// Other screens may be started first, so intents are skipped until the password screen
		// comes up.
		do {
			next = nextStarted(home.get());
		} while (!PasswordAuthenActivity.class.getName().equals(next.getComponent().getClassName()));
		assertEquals("sos", next.getStringExtra("from"));

		PasswordAuthenActivity lock = start(PasswordAuthenActivity.class, next);
		enter(lock, "1357");
		// A wrong code shows the error toast and keeps the lock open.
		assertEquals("密码输入错误", ShadowToast.getTextOfLatestToast());
		assertFalse(lock.isFinishing());
		enter(lock, "2468");
		assertTrue(lock.isFinishing());
		// The right code unlocks and resets the stored SOS time to 0.
		assertEquals(0L, IQingApplication.getInstance().getSosTime().longValue());
	}
}
