package com.cn7782.iqingren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.cn7782.iqingren.AppTestCase;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.album.AlbumListActivity;
import com.cn7782.iqingren.activity.album.SelectFromSdCardActivity;
import com.cn7782.iqingren.activity.album.UploadActivity;
import com.cn7782.iqingren.activity.historyloc.HisLocationActivity;
import com.cn7782.iqingren.activity.monitor.MonitorTaskEditActivity;
import com.cn7782.iqingren.activity.monitor.MonitorTaskListActivity;
import com.cn7782.iqingren.model.FamilyMember;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.FamilyMemberDao;

public class MemberInfoActivityTest extends AppTestCase {
	/**
	 * The system's media provider as far as Android uses it to hand a camera the file:// output of
	 * an app that targets an old SDK: it answers the scan with the file's own uri.
	 */
	public static class MediaProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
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

	@Test
	public void eachSectionOpensItsScreen() throws Exception {
		signIn();
		FamilyMemberDao dao = new FamilyMemberDao(app);
		List<FamilyMember> members = new Gson().fromJson(BackendServer.store().membersJson("1", null, false).toString(),
				new TypeToken<List<FamilyMember>>() {}.getType());
		for (FamilyMember m : members) {
			dao.save(m);
		}
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		MemberInfoActivity info = start(MemberInfoActivity.class, new Intent().putExtra("data", dao.findById("1001")));
		int[] sections = {R.id.base_info_layout, R.id.location_info_layout, R.id.monitor_info_layout,
				R.id.add_monitor_button, R.id.album_info_layout, R.id.pick_image_button};
		Class<?>[] screens = {ModifyInfoActivity.class, HisLocationActivity.class, MonitorTaskListActivity.class,
				MonitorTaskEditActivity.class, AlbumListActivity.class, SelectFromSdCardActivity.class};
		for (int i = 0; i < sections.length; i++) {
			info.findViewById(sections[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted(info).getComponent().getClassName());
		}

		info.findViewById(R.id.take_photo_button).performClick();
		Intent camera = nextStarted(info);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(1);
		}
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		Intent upload = nextStarted(info);
		assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());
		assertEquals(photo.getPath(), upload.getStringExtra("path"));
		shadowOf(info).receiveResult(upload, Activity.RESULT_OK, null);
		Intent album = nextStarted(info);
		assertEquals(AlbumListActivity.class.getName(), album.getComponent().getClassName());
		assertEquals("1001", album.getStringExtra("user_id"));

		info.findViewById(R.id.base_info_layout).performClick();
		Intent edit = nextStarted(info);
		FamilyMember edited = dao.findById("1001");
		edited.setUser_mobile("13700137000");
		dao.updateMember(edited);
		shadowOf(info).receiveResult(edit, Activity.RESULT_OK, null);
		assertEquals("13700137000", ((TextView) info.findViewById(R.id.mobile_text)).getText().toString());
		info.onBackPressed();
		assertEquals("13700137000", ((FamilyMember) shadowOf(info).getResultIntent().getSerializableExtra("data")).getUser_mobile());
	}
}
