/*
 * Checks the app's background work against the in-JVM backend. The location tests give the
 * geocoder an answer, deliver a GPS fix, then send the receiver's broadcast. A fix with an address
 * must reach the server's member record, the preferences and the open home screen; a fix without
 * one must change none of them. The update tests use the slide menu's version check and confirm
 * its dialogs. They then run UpdateService by hand with the intent the app queued, and compare the
 * file opened for install with the bytes the backend serves. home() signs in through the real
 * login screen.
 */
package com.cn7782.iqingren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cn7782.iqingren.activity.LoginActivity;
import com.cn7782.iqingren.activity.MyFamilyHomeActivity;
import com.cn7782.iqingren.appupdate.UpdateService;
import com.cn7782.iqingren.model.FamilyMember;
import com.cn7782.iqingren.receiver.RecordLocReceiver;
import com.google.gson.JsonObject;

import backend.BackendServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Own location captured and uploaded, and the app update check and download. */
public class BackgroundTest extends AppTestCase {

	@Test
	public void ownFixIsUploadedAndShownOnTheHome() {
		// Signing in through the login screen leaves the preferences and member list a real login
		// stores, so the receiver uploads for the admin.
		MyFamilyHomeActivity home = home();
		feed(39.9087, 116.3975, "北京市东城区天安门");
		// The upload runs off the main thread. A non-empty lastSavedAddress is the sign that the
		// round has ended, and only then is the server store read.
		waitFor(() -> !IQingApplication.preferences.getString("lastSavedAddress", "").isEmpty());
		// 1001 is the signed-in founder. Its server record must hold the geocoded text, and the
		// fix's longitude as the exact string "116.3975".
		JsonObject self = BackendServer.store().member("1001");
		assertEquals("北京市东城区天安门", self.get("info_content").getAsString());
		assertEquals("116.3975", self.get("info_lng").getAsString());
		assertEquals("北京市东城区天安门", IQingApplication.preferences.getString("lastSavedAddress", ""));
		ListView list = home.findViewById(R.id.memberlist);
		// The own row is item 0 of the list adapter, and it shows the new address as well as the
		// server.
		assertEquals("北京市东城区天安门", ((FamilyMember) list.getAdapter().getItem(0)).getInfo_content());
		// The popup detail is matched with startsWith, so text added after the address does not
		// break the check.
		assertTrue(((TextView) home.findViewById(R.id.pop_detail)).getText().toString().startsWith("北京市东城区天安门"));
	}

	@Test
	public void fixWithoutAddressIsNeitherKeptNorSent() throws Exception {
		// Only the preferences are stored and no screen is open, so only the receiver and the
		// location client act on the fix.
		signIn();
		// Both values are taken before the fix, so any upload would grow the locations list and
		// any kept fix would move the latitude.
		int stored = BackendServer.store().locations.size();
		double latitude = IQingApplication.latitude;
		// A null address makes feed() give the geocoder an empty list, so the fix has no address.
		feed(31.2304, 121.4737, null);
		// There is no condition to wait for, because nothing should happen. Fifty rounds of idle
		// plus a 10 ms sleep give background threads about half a second to act if they were going
		// to.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(stored, BackendServer.store().locations.size());
		assertEquals("", IQingApplication.getAddressStr(app));
		// A delta of 0 demands the exact old latitude, so even a partly kept fix fails the test.
		assertEquals(latitude, IQingApplication.latitude, 0);
	}

	@Test
	public void newVersionIsOfferedAndDownloaded() throws Exception {
		// Raising the seed version to "1.1" puts the server above the v1.0 the menu shows, so the
		// check offers an update.
		BackendServer.store().versions.get(0).addProperty("latest_version", "1.1");
		MyFamilyHomeActivity home = home();
		checkFromTheMenu(home);
		// The first positive button accepts the offer. home.dialog is then replaced by the next
		// dialog, so the second click reaches the new one.
		home.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		home.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 移动网络下确认更新
		shadowOf(Looper.getMainLooper()).idle();
		// The started-service queue pops in start order. Intents of other services the app started
		// are skipped until UpdateService's own comes up.
		Intent download = shadowOf(app).getNextStartedService();
		while (!download.getComponent().getClassName().equals(UpdateService.class.getName())) {
			download = shadowOf(app).getNextStartedService();
		}
		// Robolectric does not run a started service by itself, so the queued intent is fed to a
		// built service: flags 0, start id 1.
		Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
		// The download ends with an ACTION_VIEW activity start on the saved file.
		// actionOfNextActivity drops any earlier starts while waiting for it.
		waitFor(() -> Intent.ACTION_VIEW.equals(actionOfNextActivity()));
		// The VIEW intent was only peeked, so this pop returns that same intent.
		Uri apk = shadowOf(app).getNextStartedActivity().getData();
		String url = BackendServer.store().versions.get(0).get("update_url").getAsString();
		// The store's files map is keyed by URL path, so the path of update_url finds the served
		// bytes.
		byte[] served = BackendServer.store().files.get(Uri.parse(url).getPath());
		assertArrayEquals(served, Files.readAllBytes(new File(apk.getPath()).toPath()));
	}

	@Test
	public void apkTheServerLacksIsReportedAsFailed() {
		// The URL's path is not in the backend's files, so the download gets no file.
		Intent download = new Intent(app, UpdateService.class).putExtra("url", "http://www.app.example/apk/missing.apk");
		Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
		waitFor(() -> "下载更新文件失败".equals(ShadowToast.getTextOfLatestToast()));
		// No VIEW start means nothing was offered for install after the failure.
		assertNull(actionOfNextActivity());
	}

	@Test
	public void sameVersionIsReportedAsLatest() {
		// With the seed version left untouched, the server's version matches the app's, and the
		// dialog reports the latest version.
		MyFamilyHomeActivity home = home();
		checkFromTheMenu(home);
		assertTrue(shadowOf(home.dialog).getMessage().toString().contains("为最新版本"));
		// Even the check that finds no update stores a positive time, here compared against the
		// default 0.
		assertTrue(IQingApplication.preferences.getLong("LAST_CHECK_VERSION_TIME", 0) > 0);
	}

	/** Logs the admin in through the login screen and opens the family home it leads to. */
	private MyFamilyHomeActivity home() {
		LoginActivity login = start(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.login_input_account)).setText("admin@family.example");
		((EditText) login.findViewById(R.id.login_input_pwd)).setText("123456");
		login.findViewById(R.id.login_btn_login).performClick();
		// Login finishes itself once the server accepts. Its started intent is then handed to the
		// home, so the home gets the extras login put there.
		waitFor(login::isFinishing);
		MyFamilyHomeActivity home = start(MyFamilyHomeActivity.class, shadowOf(app).getNextStartedActivity());
		// A non-null adapter is the sign that the home has loaded its members.
		waitFor(() -> ((ListView) home.findViewById(R.id.memberlist)).getAdapter() != null);
		return home;
	}

	/** Taps the slide menu's 版本更新 and waits for the answer's dialog. */
	private static void checkFromTheMenu(MyFamilyHomeActivity home) {
		ListView menu = home.findViewById(R.id.slideMenuListView);
		// The second row from the end is tapped, which is the same row the slide-menu test reaches
		// as index 12.
		menu.performItemClick(null, menu.getCount() - 2, 0);
		// home.dialog is set when the server answers; it must also be showing before the caller
		// presses its buttons.
		waitFor(() -> home.dialog != null && home.dialog.isShowing());
	}

	/** A GPS fix with the address the geocoder gives for it (none when null), then the keep-alive alarm's broadcast. */
	private void feed(double lat, double lng, String address) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		Address found = new Address(Locale.CHINA);
		found.setAddressLine(0, address);
		// The geocoder answer is set before the fix arrives. An empty list stands for a place with
		// no address.
		shadowOf(IQingApplication.locationClient.geocoder).setFromLocation(
				address == null ? Collections.<Address>emptyList() : List.of(found));
		// simulateLocation hands the fix to every listener registered with the location manager.
		shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
		// The explicit broadcast to RecordLocReceiver takes the place of the keep-alive alarm.
		app.sendBroadcast(new Intent(app, RecordLocReceiver.class));
	}

	/**
	 * Pops every started activity that is not ACTION_VIEW and only peeks at the first one that is,
	 * so a later getNextStartedActivity still gets it. For a queue of [home, VIEW], the home is
	 * dropped, VIEW's action is returned and VIEW stays queued; an emptied queue gives null.
	 */
	private String actionOfNextActivity() {
		Intent next = shadowOf(app).peekNextStartedActivity();
		while (next != null && !Intent.ACTION_VIEW.equals(next.getAction())) {
			shadowOf(app).getNextStartedActivity();
			next = shadowOf(app).peekNextStartedActivity();
		}
		return next == null ? null : next.getAction();
	}
}
