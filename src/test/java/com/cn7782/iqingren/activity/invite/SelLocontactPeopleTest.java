package com.cn7782.iqingren.activity.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import com.cn7782.iqingren.AppTestCase;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.ContactItem;

import backend.BackendServer;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SelLocontactPeopleTest extends AppTestCase {
	/** The phone's address book: two contacts with a number, the first with an e-mail. */
	public static class ContactsProvider extends ContentProvider {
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
			phones.addRow(new Object[] {"王芳", "135 1111 2222", 0, 1});
			phones.addRow(new Object[] {"李明", "+8613900001111", 0, 2});
			return phones;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private SelLocontactPeople openContacts() throws Exception {
		signIn();
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		Intent intent = new Intent().putExtra("invite_id", "1004").putExtra("type", "妈妈").putExtra("pwd", "456789");
		SelLocontactPeople people = start(SelLocontactPeople.class, intent);
		ListView list = people.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		return people;
	}

	private static void search(SelLocontactPeople people, String text) {
		((EditText) people.findViewById(R.id.search_input)).setText(text);
		ListView list = people.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 1);
	}

	@Test
	public void contactFoundByNameOrPinyinIsInvited() throws Exception {
		SelLocontactPeople people = openContacts();
		ListView list = people.findViewById(R.id.list);
		search(people, "李");
		assertEquals("李明", ((ContactItem) list.getAdapter().getItem(0)).getName());
		search(people, "wangf");
		assertEquals("王芳", ((ContactItem) list.getAdapter().getItem(0)).getName());
		shadowOf(list).performItemClick(0);
		Intent confirm = nextStarted(people);

		InviteConfirmActivity screen = start(InviteConfirmActivity.class, confirm);
		assertEquals("13511112222", ((EditText) screen.findViewById(R.id.phone_inputer)).getText().toString());
		screen.findViewById(R.id.invite).performClick();
		waitFor(() -> screen.isFinishing());
		JsonObject invite = BackendServer.store().invites.get(0);
		assertEquals("1004", invite.get("invite_id").getAsString());
		assertEquals("wangfang@mail.example", invite.get("invite_email").getAsString());
		assertEquals("1001", invite.get("send_id").getAsString());
		assertEquals("13511112222", BackendServer.store().members.get(3).get("user_mobile").getAsString());
		shadowOf(people).receiveResult(confirm, Activity.RESULT_OK, null);
		assertTrue(people.isFinishing());
	}

	@Test
	public void withoutNetworkNoInviteIsSent() throws Exception {
		SelLocontactPeople people = openContacts();
		shadowOf(((ListView) people.findViewById(R.id.list))).performItemClick(0);
		InviteConfirmActivity screen = start(InviteConfirmActivity.class, nextStarted(people));
		shadowOf((ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		screen.findViewById(R.id.invite).performClick();
		assertEquals(app.getString(R.string.connect_internet_error), ShadowToast.getTextOfLatestToast());
		assertTrue(BackendServer.store().invites.isEmpty());
	}
}
