/*
 * Drives the family-members settings screen and the member editor through their views, then checks
 * what reaches the backend store and the local DAO. openMembers starts the list screen and waits
 * until its adapter holds more than four rows, so later steps can address rows by child index. The
 * add-then-rename test keeps one JsonObject, added, across both halves and reads it again after
 * the edit. The editor's result reaches the list screen only when the test passes it over through
 * receiveResult.
 */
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

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.BackendServer;


import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


public class SetMembersActivityTest extends FamilyTestCase {
	private SetMembersActivity openMembers() {
		SetMembersActivity screen = start(SetMembersActivity.class, new Intent());
		ListView list = screen.findViewById(R.id.members_list);
		// A non-null adapter is not enough here, because the tests go on to click children 1 and 2
		// and item count minus two, and those only exist once the member rows are loaded.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 4);
		return screen;
	}

	@Test
	public void visibilityAndPasswordsAreSavedWithSetmembersInfo() throws Exception {
		SetMembersActivity screen = openMembers();
		ListView list = screen.findViewById(R.id.members_list);
		// Toggles visibility on the second visible row; the checks below expect member 1 and DAO
		// row 1002 to read 0 after saving.
		list.getChildAt(1).findViewById(R.id.manage_is_visible).performClick();
		list.getChildAt(2).findViewById(R.id.familypassword).performClick();
		// The password button opens a dialog. The test types into its pwdET field, confirms, and
		// idles the main looper so the click handler runs before save is pressed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.pwdET)).setText("998877");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Saving finishes the screen, and the asserts then read both the backend member records
		// and the DAO rows, so the change has to be written in both places.
		screen.findViewById(R.id.footbar_save_btn).performClick();
		waitFor(() -> screen.isFinishing());
		assertEquals("0", member(1, "user_visible"));
		assertEquals("998877", member(2, "user_pwd"));
		assertEquals(0, (int) dao.findById("1002").getUser_visible());
		assertEquals("998877", dao.findById("1003").getUser_pwd());
	}

	@Test
	public void customMemberIsAddedThenRenamed() throws Exception {
		SetMembersActivity screen = openMembers();
		screen.findViewById(R.id.add_button).performClick();
		Intent add = started(screen, MemberAddModifyActivity.class);
		MemberAddModifyActivity editor = start(MemberAddModifyActivity.class, add);
		type(editor, R.id.nickname_edit, "爷爷");
		editor.findViewById(R.id.btn_right).performClick();
		waitFor(() -> editor.isFinishing());
		// The new member is expected to be the last entry in the backend store's members list.
		JsonObject added = member(BackendServer.store().members.size() - 1);
		assertEquals("爷爷", added.get("user_type").getAsString());
		// Passing the editor's result back lets the list reload, so the rename can be opened from
		// adapter item count minus two, where the test expects the new member to sit.
		shadowOf(screen).receiveResult(add, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

		ListView list = screen.findViewById(R.id.members_list);
		shadowOf(list).performItemClick(list.getAdapter().getCount() - 2);
		Intent edit = started(screen, MemberAddModifyActivity.class);
		MemberAddModifyActivity modifier = start(MemberAddModifyActivity.class, edit);
		type(modifier, R.id.nickname_edit, "外公");
		modifier.findViewById(R.id.female_button).performClick();
		modifier.findViewById(R.id.btn_right).performClick();
		waitFor(() -> modifier.isFinishing());
		// These asserts read the same object fetched before the edit, and they expect
		// female_button to be stored as gender "1".
		assertEquals("外公", added.get("user_type").getAsString());
		assertEquals("1", added.get("user_gender").getAsString());
		// the edit replaces the row the add stored
		assertEquals("外公", dao.findById(added.get("id").getAsString()).getUser_type());
	}

	@Test
	public void memberWithoutRelationIsListedWithABlank() {
		// The members JSON is built straight from the store, and user_type is removed from the
		// fourth member so that member has no relation.
		JsonArray members = BackendServer.store().membersJson("1", null, false);
		members.get(3).getAsJsonObject().remove("user_type");
		// With from=2 and the JSON in the intent, the test reads rows at once without waiting for
		// a load.
		SetMembersActivity screen = start(SetMembersActivity.class,
				new Intent().putExtra("from", 2).putExtra("json", members.toString()));
		ListView list = screen.findViewById(R.id.members_list);
		// Adapter positions include the list's header views while the JSON index does not, so the
		// header count is added to index 3.
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + 3, null, list);
		// The expected label is the founder's name from preferences plus 的 and four underscores in
		// place of the missing relation.
		assertEquals(IQingApplication.preferences.getString("founderName", "") + "的____", text(row, R.id.name));
	}

	@Test
	public void anEmptyNicknameIsRefused() throws Exception {
		// The editor is opened with type 1 and no nickname typed; pressing the right button must
		// toast a request for a nickname and leave the screen open.
		MemberAddModifyActivity editor = start(MemberAddModifyActivity.class, new Intent().putExtra("type", 1));
		editor.findViewById(R.id.btn_right).performClick();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		assertTrue(!editor.isFinishing());
	}
}
