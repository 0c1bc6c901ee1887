package com.cn7782.iqingren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.cn7782.iqingren.AppTestCase;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.DesCrypto;

public class FounderModifyActivityTest extends AppTestCase {
	/** Signs the admin in and keeps the login password as the login screen does. */
	@Before
	public void signInWithPassword() throws Exception {
		signIn();
		IQingApplication.preferences.edit().putString("login_pwd", DesCrypto.encrypt("YOUR_DES_KEY", "123456")).commit();
	}

	private static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String admin(String key) {
		return BackendServer.store().members.get(0).get(key).getAsString();
	}

	@Test
	public void founderNameIsChangedWithManagersetInfo() throws Exception {
		FounderModifyNameActivity screen = start(FounderModifyNameActivity.class, new Intent());
		type(screen, R.id.founder_name, "张大伟");
		type(screen, R.id.founder_pwd, "123456");
		screen.findViewById(R.id.btn_right).performClick();
		waitFor(() -> screen.isFinishing());
		assertEquals("张大伟", admin("user_name"));
		assertEquals("张大伟", IQingApplication.preferences.getString("founderName", ""));
	}

	@Test
	public void founderPasswordIsChangedWithManagersetInfo() throws Exception {
		FounderModifyPwdActivity screen = start(FounderModifyPwdActivity.class, new Intent());
		type(screen, R.id.founder_pwd, "123456");
		type(screen, R.id.founder_new_pwd, "654321");
		type(screen, R.id.founder_confirm_pwd, "654321");
		screen.findViewById(R.id.btn_right).performClick();
		waitFor(() -> screen.isFinishing());
		assertEquals("654321", admin("user_pwd"));
		assertEquals("654321", DesCrypto.decrypt("YOUR_DES_KEY", IQingApplication.preferences.getString("login_pwd", "")));
	}

	@Test
	public void newPasswordsThatDifferAreRefused() throws Exception {
		FounderModifyPwdActivity screen = start(FounderModifyPwdActivity.class, new Intent());
		type(screen, R.id.founder_pwd, "123456");
		type(screen, R.id.founder_new_pwd, "654321");
		type(screen, R.id.founder_confirm_pwd, "654320");
		screen.findViewById(R.id.btn_right).performClick();
		assertEquals(screen.getString(R.string.note_inconsistent_pwd), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertEquals("123456", admin("user_pwd"));
	}
}
