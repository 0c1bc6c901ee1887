/*
 * Drives the founder name and password screens and the position sharing screen against the
 * backend. After each submit it checks the server's member 0 record, the stored encrypted
 * password, or the store's share flags. A refused password change must leave the screen open and
 * the server unchanged. The sharing screen's first row is the wife, and one tap plus submit must
 * set that pair's share to 0.
 */
package com.cn7782.iqingren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.DesCrypto;

/** The slide menu's settings: the founder's name and password, location sharing. */
public class MenuSettingsTest extends FamilyTestCase {
	/**
	 * The current password 123456 and the new 654321 are filled in, with a confirmation that the
	 * caller makes match or not. It returns without waiting, so each test chooses what to wait
	 * for.
	 */
	private FounderModifyPwdActivity changePassword(String confirm) {
		FounderModifyPwdActivity screen = start(FounderModifyPwdActivity.class, new Intent());
		type(screen, R.id.founder_pwd, "123456");
		type(screen, R.id.founder_new_pwd, "654321");
		type(screen, R.id.founder_confirm_pwd, confirm);
		screen.findViewById(R.id.btn_right).performClick();
		return screen;
	}

	@Test
	public void founderNameIsChangedWithManagersetInfo() throws Exception {
		FounderModifyNameActivity screen = start(FounderModifyNameActivity.class, new Intent());
		type(screen, R.id.founder_name, "张大伟");
		type(screen, R.id.founder_pwd, "123456");
		screen.findViewById(R.id.btn_right).performClick();
		// The screen finishes only after the server has accepted the change, so the record is read
		// after that.
		waitFor(() -> screen.isFinishing());
		assertEquals("张大伟", member(0, "user_name"));
	}

	@Test
	public void founderPasswordIsChangedWithManagersetInfo() throws Exception {
		FounderModifyPwdActivity screen = changePassword("654321");
		waitFor(() -> screen.isFinishing());
		assertEquals("654321", member(0, "user_pwd"));
		// Both copies of the password must change: the server's plain record and the local
		// DES-encrypted preference.
		assertEquals("654321", DesCrypto.decrypt("YOUR_DES_KEY", IQingApplication.preferences.getString("login_pwd", "")));
	}

	@Test
	public void newPasswordsThatDifferAreRefused() throws Exception {
		FounderModifyPwdActivity screen = changePassword("654320");
		// The mismatch is refused with the resource's toast text, the screen stays open and the
		// server keeps 123456.
		assertEquals(screen.getString(R.string.note_inconsistent_pwd), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertEquals("123456", member(0, "user_pwd"));
	}

	@Test
	public void sharingWithAMemberIsTurnedOff() throws Exception {
		SetPositionShareActivity screen = start(SetPositionShareActivity.class, new Intent());
		ListView list = screen.findViewById(R.id.share_list);
		// The list shows three rows, checked both through its adapter and its laid-out children;
		// the first is 老婆.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
		assertEquals("老婆", text(list.getChildAt(0), R.id.share_name));
		shadowOf(list).performItemClick(0);
		screen.findViewById(R.id.position_share_submit).performClick();
		waitFor(() -> screen.isFinishing());
		assertEquals("提交修改成功", ShadowToast.getTextOfLatestToast());
		// Exactly one toast shows that the submit produced no other message.
		assertEquals(1, ShadowToast.shownToastCount());
		// Share flags are keyed by two member ids joined with ">". After the toggle, the 1001 and
		// 1002 pair holds 0.
		assertEquals(0, (int) BackendServer.store().shares.get("1001>1002"));
	}
}
