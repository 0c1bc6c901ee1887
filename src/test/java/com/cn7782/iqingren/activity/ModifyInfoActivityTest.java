/*
 * Edits founder 1001's profile through its screen. The tests type a mobile number, set a lunar
 * leap birthday and a wedding date on wheel pickers, and take an avatar from the camera or the
 * gallery through a crop app. After saving they check the server record, the DAO row and the
 * avatar file the server now holds. The reopened screen must show the same cached bitmap the
 * loader fetches from the server.
 */
package com.cn7782.iqingren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.FamilyMember;
import com.cn7782.iqingren.view.wheel.WheelView;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.CachedBitmapLoader;


public class ModifyInfoActivityTest extends FamilyTestCase {
	private ModifyInfoActivity screen;

	@Before
	public void openOwnProfile() {
		// A fresh screen opens before each test on the member as stored in the DAO.
		screen = start(ModifyInfoActivity.class, new Intent().putExtra("data", dao.findById("1001")));
	}

	/** Turns the picker's wheels to the given year, month and day, and confirms. */
	private void pick(int button, int year, int month, int day, int... radios) {
		// The radio buttons are clicked before the wheels move. Each wheel index is the value
		// minus the wheel's start: for 1990-5-10 the wheels get 90, 4 and 9.
		screen.findViewById(button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int radio : radios) {
			dialog.findViewById(radio).performClick();
		}
		((WheelView) dialog.findViewById(R.id.year)).setCurrentItem(year - 1900);
		((WheelView) dialog.findViewById(R.id.month)).setCurrentItem(month - 1);
		((WheelView) dialog.findViewById(R.id.day)).setCurrentItem(day - 1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the confirm click posted, so the button label is updated before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mobileLunarLeapBirthdayAndWeddingAreSavedAndStored() throws Exception {
		type(screen, R.id.et_mobile, "13700137000");
		pick(R.id.btn_birth, 1990, 5, 10, R.id.rb_lunar, R.id.rb_monthleap);
		// The birthday button shows the picked date as a lunar date in the leap fifth month.
		assertEquals("(农历)1990年闰五月初十", text(screen, R.id.btn_birth));
		pick(R.id.btn_marry, 2005, 5, 20);
		screen.findViewById(R.id.btn_right).performClick();
		waitFor(() -> screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("13700137000", member(0, "user_mobile"));
		// The leap fifth month picked above is stored as month 17, on the server and in the DAO
		// alike.
		assertEquals("1990-17-10", member(0, "user_birth_china"));
		// After the lunar pick, the date type is sent as "0".
		assertEquals("0", member(0, "user_date_type"));
		FamilyMember stored = dao.findById("1001");
		assertEquals("1990-17-10", stored.getUser_birth_china());
		// The stored wedding date is compared as a string with the server's value.
		assertEquals(member(0, "user_marry_date"), String.valueOf(stored.getUser_marry_date()));
	}

	/** Clicks a row of the avatar action sheet: 1 camera, 2 gallery. */
	private Intent chooseAvatarSource(int row) {
		screen.findViewById(R.id.rl_avatar).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		// The sheet's rows are the children of the first view under the dialog's content frame.
		// Row 1 is the camera and row 2 is the gallery.
		ViewGroup rows = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
		rows.getChildAt(row).performClick();
		return nextStarted(screen);
	}

	@Test
	public void avatarFromCameraOrGalleryIsCroppedAndUploaded() throws Exception {
		Robolectric.setupContentProvider(MediaStandIn.class, MediaStore.AUTHORITY);
		// The camera branch runs with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent camera = chooseAvatarSource(1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera answers with no data, so the crop must open on the file the app named in
		// EXTRA_OUTPUT.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = nextStarted(screen);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), crop.getData().getPath());

		Intent gallery = chooseAvatarSource(2);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// A gallery pick answers with a content URI, which must go to the crop unchanged.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		crop = nextStarted(screen);
		assertEquals(picked, crop.getData());

		// a crop app that answers without the inline picture changes nothing
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("output", picked));
		// The crop answers with a 75 by 75 bitmap inline under "data", which the save uploads as
		// the avatar.
		Bitmap cropped = Bitmap.createBitmap(75, 75, Bitmap.Config.ARGB_8888);
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		screen.findViewById(R.id.btn_right).performClick();
		waitFor(() -> screen.isFinishing());
		// The server keeps the upload under the path it writes into user_picture. The DAO row must
		// hold the same path.
		String path = member(0, "user_picture");
		assertTrue(BackendServer.store().files.containsKey(path));
		assertEquals(path, dao.findById("1001").getUser_picture());
		// the saved avatar loads from the server into the profile's image view
		ModifyInfoActivity reopened = start(ModifyInfoActivity.class, new Intent().putExtra("data", dao.findById("1001")));
		// The loader is pointed at the server's host plus the stored path. assertSame shows the
		// view's bitmap is the instance this cache holds.
		CachedBitmapLoader avatar = new CachedBitmapLoader("http://www.homeapp.example" + path);
		waitFor(() -> avatar.getBitmap(app) != null);
		assertSame(avatar.getBitmap(app), ((BitmapDrawable) ((ImageView) reopened.findViewById(R.id.avatarView)).getDrawable()).getBitmap());
	}
}
