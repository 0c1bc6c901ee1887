package com.cn7782.iqingren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cn7782.iqingren.AppTestCase;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.FamilyMember;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import backend.BackendServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.FamilyMemberDao;

public class SetMembersActivityTest extends AppTestCase {
	private FamilyMemberDao dao;

	@Before
	public void signInWithMembers() throws Exception {
		signIn();
		dao = new FamilyMemberDao(app);
		List<FamilyMember> members = new Gson().fromJson(BackendServer.store().membersJson("1", null, false).toString(),
				new TypeToken<List<FamilyMember>>() {}.getType());
		for (FamilyMember m : members) {
			dao.save(m);
		}
	}

	private static JsonObject member(int index) {
		return BackendServer.store().members.get(index);
	}

	private SetMembersActivity openMembers() {
		SetMembersActivity screen = start(SetMembersActivity.class, new Intent());
		ListView list = screen.findViewById(R.id.members_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 4);
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	private static View row(SetMembersActivity screen, int position) {
		ListView list = screen.findViewById(R.id.members_list);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Opens the password dialog of a row and confirms the typed password. */
	private static void assignPassword(SetMembersActivity screen, int position, String password) {
		row(screen, position).findViewById(R.id.familypassword).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.pwdET)).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void visibilityAndPasswordsAreSavedWithSetmembersInfo() throws Exception {
		SetMembersActivity screen = openMembers();
		row(screen, 1).findViewById(R.id.manage_is_visible).performClick();
		assignPassword(screen, 2, "998877");
		screen.findViewById(R.id.footbar_save_btn).performClick();
		waitFor(() -> screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("0", member(1).get("user_visible").getAsString());
		assertEquals("998877", member(2).get("user_pwd").getAsString());
		assertEquals(0, (int) dao.findById("1002").getUser_visible());
		assertEquals("998877", dao.findById("1003").getUser_pwd());
	}

	@Test
	public void aPasswordAnotherMemberHasIsRefused() throws Exception {
		SetMembersActivity screen = openMembers();
		assignPassword(screen, 2, "234567");
		assertEquals("家人成员之间设置的密码不能重复", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.footbar_save_btn).performClick();
		assertEquals("没有修改任何数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void customMemberIsAddedThenRenamed() throws Exception {
		SetMembersActivity screen = openMembers();
		screen.findViewById(R.id.add_button).performClick();
		Intent add = nextStarted(screen);
		MemberAddModifyActivity editor = start(MemberAddModifyActivity.class, add);
		((EditText) editor.findViewById(R.id.nickname_edit)).setText("爷爷");
		editor.findViewById(R.id.btn_right).performClick();
		waitFor(() -> editor.isFinishing());
		JsonObject added = member(BackendServer.store().members.size() - 1);
		assertEquals("爷爷", added.get("user_type").getAsString());
		shadowOf(screen).receiveResult(add, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

		ListView list = screen.findViewById(R.id.members_list);
		int position = list.getAdapter().getCount() - 2;
		assertEquals(added.get("id").getAsString(), ((FamilyMember) list.getAdapter().getItem(position)).getId());
		shadowOf(list).performItemClick(position);
		Intent edit = nextStarted(screen);
		MemberAddModifyActivity modifier = start(MemberAddModifyActivity.class, edit);
		((EditText) modifier.findViewById(R.id.nickname_edit)).setText("外公");
		modifier.findViewById(R.id.female_button).performClick();
		modifier.findViewById(R.id.btn_right).performClick();
		waitFor(() -> modifier.isFinishing());
		assertEquals("外公", added.get("user_type").getAsString());
		assertEquals("1", added.get("user_gender").getAsString());
		List<FamilyMember> stored = dao.query("id = ?", new String[] {added.get("id").getAsString()});
		assertEquals(1, stored.size());
		assertEquals("外公", stored.get(0).getUser_type());
	}

	@Test
	public void anEmptyNicknameIsRefused() throws Exception {
		int before = BackendServer.store().members.size();
		MemberAddModifyActivity editor = start(MemberAddModifyActivity.class, new Intent().putExtra("type", 1));
		editor.findViewById(R.id.btn_right).performClick();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		assertTrue(!editor.isFinishing());
		assertEquals(before, BackendServer.store().members.size());
	}
}
