/*
 * Covers inviting a family member from the phone's contacts. A fake contacts provider supplies two
 * contacts with numbers and one e-mail. The picker is searched by Chinese name and by pinyin
 * prefix, and the chosen contact is carried to the confirm screen, whose invite reaches the
 * backend store with the contact's e-mail. The member data then holds the number without spaces,
 * and the picker finishes when the confirm screen returns RESULT_OK. A second test shows that no
 * invite is stored when the network is gone at the moment of the tap.
 */
package com.cn7782.iqingren.activity.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.FamilyTestCase;
import com.cn7782.iqingren.model.ContactItem;
import com.google.gson.JsonObject;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SelLocontactPeopleTest extends FamilyTestCase {
	/** The phone's address book: two contacts with a number, the first with an e-mail. */
	public static class ContactsProvider extends Provider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI)) {
				MatrixCursor emails = new MatrixCursor(new String[] {"data1"});
				if ("contact_id=1".equals(selection)) {
					emails.addRow(new Object[] {"wangfang@mail.example"});
				}
				return emails;
			}
			MatrixCursor phones = new MatrixCursor(new String[] {"display_name", "data1", "photo_id", "contact_id"});
			// The spaced number and the +86 one test how numbers are normalised; the first is
			// expected to arrive as 13511112222.
			phones.addRow(new Object[] {"王芳", "135 1111 2222", 0, 1});
			phones.addRow(new Object[] {"李明", "+8613900001111", 0, 2});
			return phones;
		}
	}

	@Test
	public void contactFoundByNameOrPinyinIsInvited() throws Exception {
		// Registering under the contacts authority routes the app's contact queries to this
		// provider.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		Intent intent = new Intent().putExtra("invite_id", "1004").putExtra("type", "妈妈").putExtra("pwd", "456789");
		SelLocontactPeople people = start(SelLocontactPeople.class, intent);
		ListView list = people.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Each search must narrow the two rows to one; "wangf" matches the first contact only
		// through its pinyin.
		for (String[] search : new String[][] {{"李", "李明"}, {"wangf", "王芳"}}) {
			type(people, R.id.search_input, search[0]);
			waitFor(() -> list.getAdapter().getCount() == 1);
			assertEquals(search[1], ((ContactItem) list.getAdapter().getItem(0)).getName());
		}
		shadowOf(list).performItemClick(0);
		// The confirm screen is started with the picked contact and the invite extras, and is then
		// run directly with that same intent.
		Intent confirm = started(people, InviteConfirmActivity.class);

		InviteConfirmActivity screen = start(InviteConfirmActivity.class, confirm);
		screen.findViewById(R.id.invite).performClick();
		waitFor(() -> screen.isFinishing());
		JsonObject invite = BackendServer.store().invites.get(0);
		assertEquals("1004", invite.get("invite_id").getAsString());
		assertEquals("wangfang@mail.example", invite.get("invite_email").getAsString());
		assertEquals("13511112222", member(3, "user_mobile"));
		// Feeding RESULT_OK back to the picker must make it finish too.
		shadowOf(people).receiveResult(confirm, Activity.RESULT_OK, null);
		assertTrue(people.isFinishing());
	}

	@Test
	public void withoutNetworkNoInviteIsSent() throws Exception {
		InviteConfirmActivity screen = start(InviteConfirmActivity.class, new Intent().putExtra("invite_id", "1004"));
		type(screen, R.id.phone_inputer, "13511112222");
		// The network is removed after typing but before the tap, so connectivity is checked at
		// send time.
		shadowOf((ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		screen.findViewById(R.id.invite).performClick();
		assertEquals(app.getString(R.string.connect_internet_error), ShadowToast.getTextOfLatestToast());
		assertTrue(BackendServer.store().invites.isEmpty());
	}
}
