package com.cn7782.iqingren;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;



import backend.BackendServer;

import java.io.File;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.HttpUtil;
import unnamed.JsonUtils;

/**
 * Base of the app's tests: the backend replacement runs in this JVM and the app reaches it through
 * the JVM's HTTP proxy setting; the manifest's permissions are granted as an install would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected IQingApplication app;

	/**
	 * As on Android, URLConnection.getContent() answers the connection's input stream for every
	 * content type (the desktop JVM answers an AWT image source for pictures). Set once per JVM: a
	 * second sandbox finds it set.
	 */
	static {
		try {
			URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
				@Override
				public Object getContent(URLConnection connection) throws IOException {
					return connection.getInputStream();
				}
			});
		} catch (Error alreadySet) {
		}
	}

	@Before
	public void startBackend() throws Exception {
		int port = BackendServer.start(0);
		BackendServer.reset();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		app = (IQingApplication) RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);
	}

	/** Runs the main looper, as Android would, until the condition holds (the app's threads answer meanwhile). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs the seed family's admin in as the login screen does, and stores the prefs it stores. */
	protected void signIn() throws Exception {
		org.json.JSONObject params = new org.json.JSONObject();
		params.put("user_name", "admin@family.example");
		params.put("user_pwd", "123456");
		params.put("login_type", 0);
		String answer = HttpUtil.sendRequest("login_info", params);
		org.json.JSONObject info = JsonUtils.getReturnInfo(answer);
		IQingApplication.preferences.edit().putString("token_id", JsonUtils.getTokenId(answer))
				.putString("family_id", info.getString("family_id")).putString("id", info.getString("id"))
				.putInt("isAdmin", Integer.parseInt(info.getString("isAdmin"))).commit();
	}

	/**
	 * The phone's media store, as the host keeps it: one row per picture file. It also answers the
	 * call through which Android turns an old-SDK app's camera output file into a media entry.
	 */
	public static class MediaStandIn extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, date_added INTEGER)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (uri.getLastPathSegment().matches("\\d+")) {
				selection = "_id = ?";
				args = new String[] { uri.getLastPathSegment() };
			}
			return db.query("images", projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return ContentUris.withAppendedId(uri, db.insert("images", null, values));
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		return controller.get();
	}

	/** The activity the given one started last, or null. */
	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
