/*
 * Gives every activity test in this package the same start: the admin signed in, the password
 * stored encrypted, the founder's name in the preferences, and the server's family-1 members saved
 * in the local DAO. The helpers read the server's seed records by index, fill and read text views,
 * and check which screen an activity started. Provider is a do-nothing ContentProvider base for
 * the phone's system providers.
 */
package com.cn7782.iqingren.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn7782.iqingren.AppTestCase;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.model.FamilyMember;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import backend.BackendServer;

import java.util.List;

import org.junit.Before;

import unnamed.DesCrypto;
import unnamed.FamilyMemberDao;

/** The admin signed in, with members and password stored as the login screen stores them. */
public abstract class FamilyTestCase extends AppTestCase {
	/**
	 * The DAO is filled anew before each test, and tests use it to change what screens read
	 * locally.
	 */
	protected FamilyMemberDao dao;

	@Before
	public void signInWithMembers() throws Exception {
		// signIn stores the token and ids. The edit below adds what the login screen stores on top
		// of them.
		signIn();
		// The password is stored DES-encrypted. MenuSettingsTest decrypts it with the same key to
		// check a change.
		IQingApplication.preferences.edit().putString("login_pwd", DesCrypto.encrypt("YOUR_DES_KEY", "123456"))
				.putString("founderName", BackendServer.store().founderName("1"))
				.putLong("lastUpdateInfoTime", System.currentTimeMillis()).commit();
		dao = new FamilyMemberDao(app);
		// The server's own JSON for family 1 is mapped by Gson into FamilyMember objects, so the
		// local rows match the server's records.
		List<FamilyMember> members = new Gson().fromJson(BackendServer.store().membersJson("1", null, false).toString(),
				new TypeToken<List<FamilyMember>>() {}.getType());
		for (FamilyMember m : members) {
			dao.save(m);
		}
	}

	/** The server's record of a seed member: 0 founder 1001, 1 wife, 2 son, 3 mother. */
	protected static JsonObject member(int index) {
		// This returns the store's live record. Adding a property to it, as
		// MyFamilyHomeActivityTest does, changes what the server answers.
		return BackendServer.store().members.get(index);
	}

	protected static String member(int index, String key) {
		// A key the record lacks makes get return null, and the call then fails.
		return member(index).get(key).getAsString();
	}

	protected static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	protected static String text(View root, int id) {
		// Buttons are TextViews too, so this also reads button labels such as the birthday
		// picker's.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity screen, int id) {
		// The decor view is the window's root, so any view of the screen can be read.
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The screen the activity started last, checked to be the given one. */
	protected static Intent started(Activity activity, Class<?> screen) {
		// The intent is popped, so each call takes the next start. If nothing was started, next is
		// null and the test fails here.
		Intent next = nextStarted(activity);
		// Comparing class names checks the target screen without resolving the intent.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** A provider of the phone's system, which the app only reads. */
	public abstract static class Provider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A null answer means a resolver query gets no cursor.
			return null;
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
}
