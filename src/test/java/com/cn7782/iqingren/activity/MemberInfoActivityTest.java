/*
 * Checks the member detail screen for founder 1001. Each section and button must start its screen,
 * and the checks pop the started intents in click order. The camera path must hand the photo
 * written to the requested file to the upload screen, and then open the album. Returns from the
 * edit screen must show the mobile number the DAO holds. The second test delivers the camera
 * result to a recreated screen. Both tests register MediaStandIn for the media store's authority.
 */
package com.cn7782.iqingren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.album.AlbumListActivity;
import com.cn7782.iqingren.activity.album.SelectFromSdCardActivity;
import com.cn7782.iqingren.activity.album.UploadActivity;
import com.cn7782.iqingren.activity.historyloc.HisLocationActivity;
import com.cn7782.iqingren.activity.monitor.MonitorTaskEditActivity;
import com.cn7782.iqingren.activity.monitor.MonitorTaskListActivity;
import com.cn7782.iqingren.model.FamilyMember;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MemberInfoActivityTest extends FamilyTestCase {
	@Test
	public void eachSectionOpensItsScreen() throws Exception {
		// MediaStandIn backs the media store, so the app's queries, inserts and the call on it
		// have a table and an answer.
		Robolectric.setupContentProvider(MediaStandIn.class, MediaStore.AUTHORITY);
		MemberInfoActivity info = start(MemberInfoActivity.class, new Intent().putExtra("data", dao.findById("1001")));
		// The arrays pair by index: each section's click must start the screen at the same index.
		int[] sections = {R.id.base_info_layout, R.id.location_info_layout, R.id.monitor_info_layout,
				R.id.add_monitor_button, R.id.album_info_layout, R.id.pick_image_button};
		Class<?>[] screens = {ModifyInfoActivity.class, HisLocationActivity.class, MonitorTaskListActivity.class,
				MonitorTaskEditActivity.class, AlbumListActivity.class, SelectFromSdCardActivity.class};
		for (int i = 0; i < sections.length; i++) {
			info.findViewById(sections[i]).performClick();
			started(info, screens[i]);
		}

		info.findViewById(R.id.take_photo_button).performClick();
		Intent camera = nextStarted(info);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The app chose this file through EXTRA_OUTPUT. One byte is written so that the file
		// exists when the result arrives.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(1);
		}
		// The camera answers with OK and no data, as a camera does when it writes to EXTRA_OUTPUT.
		// The app must use its own file.
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		Intent upload = started(info, UploadActivity.class);
		assertEquals(photo.getPath(), upload.getStringExtra("path"));
		// An OK from the upload screen leads to the album, opened for member 1001.
		shadowOf(info).receiveResult(upload, Activity.RESULT_OK, null);
		Intent album = started(info, AlbumListActivity.class);
		assertEquals("1001", album.getStringExtra("user_id"));

		info.findViewById(R.id.base_info_layout).performClick();
		Intent edit = nextStarted(info);
		FamilyMember edited = dao.findById("1001");
		edited.setUser_mobile("13700137000");
		// The row is changed in the DAO before the edit screen returns, so the refreshed mobile
		// can only come from stored data.
		dao.updateMember(edited);
		shadowOf(info).receiveResult(edit, Activity.RESULT_OK, null);
		assertEquals("13700137000", text(info, R.id.mobile_text));
		// the member list was stored anew meanwhile, so the row is gone: the screen keeps its member
		dao.deleteAll();
		// The member is saved again into the emptied table before the second edit round.
		dao.save(edited);
		info.findViewById(R.id.base_info_layout).performClick();
		shadowOf(info).receiveResult(nextStarted(info), Activity.RESULT_OK, null);
		assertEquals("13700137000", text(info, R.id.mobile_text));
		// Going back must return the current member under "data" with the edited mobile.
		info.onBackPressed();
		assertEquals("13700137000", ((FamilyMember) shadowOf(info).getResultIntent().getSerializableExtra("data")).getUser_mobile());
	}

	@Test
	public void photoTakenWhileTheScreenWasRecreatedOpensTheUpload() throws Exception {
		Robolectric.setupContentProvider(MediaStandIn.class, MediaStore.AUTHORITY);
		// The controller is kept so the screen can be recreated between the camera start and its
		// result.
		ActivityController<MemberInfoActivity> screen = Robolectric.buildActivity(MemberInfoActivity.class,
				new Intent().putExtra("data", dao.findById("1001"))).setup();
		screen.get().findViewById(R.id.take_photo_button).performClick();
		Intent camera = nextStarted(screen.get());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(1);
		}
		// recreate destroys the screen and builds a new one from the saved state. The result goes
		// to the new instance, which must still open the upload with the photo's path.
		MemberInfoActivity info = screen.recreate().get();
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(photo.getPath(), started(info, UploadActivity.class).getStringExtra("path"));
	}
}
