/*
 * Before each test, a content provider is registered under the media authority and the user signs
 * in. Pictures are then made as real JPEG files under DCIM with matching media-store rows, so the
 * gallery picker, the SD-card grid and the upload queue have files to read. The album screens show
 * the backend store's photos list, and some tests change that list directly so the server refuses
 * a request. Results between screens are passed over by hand with receiveResult. Several flows
 * first show a dialog about the mobile network, which tests accept with its positive button.
 */
package com.cn7782.iqingren.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn7782.iqingren.AppTestCase;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.MemberInfoActivity;
import com.cn7782.iqingren.activity.MyFamilyHomeActivity;
import com.cn7782.iqingren.model.FamilyMember;
import com.cn7782.iqingren.model.PhotoInfo;
import com.cn7782.iqingren.model.QueueItem;
import com.cn7782.iqingren.view.waterfall_ver2.WaterFallImageView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import unnamed.DateTime;
import unnamed.FamilyMemberDao;
import unnamed.PhotoDao;

/** The family album, the photo viewer and the uploads, driven through the screens. */
public class AlbumTest extends AppTestCase {
	@Before
	public void setUp() throws Exception {
		// MediaStandIn is registered for the media authority so inserts into
		// MediaStore.Images.Media.EXTERNAL_CONTENT_URI reach it. This has to happen before any
		// picture is listed.
		Robolectric.setupContentProvider(MediaStandIn.class, "media");
		signIn();
	}

	/** A picture the user took: a JPEG file on external storage, listed in the media store. */
	private Uri picture(String name, int color) throws Exception {
		// The default size is 64 by 48, and the gallery upload test later expects the server to
		// record a width of 64.
		return picture(name, color, 64, 48);
	}

	private Uri picture(String name, int color, int width, int height) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
		// DCIM may not exist in fresh test storage, so the folder is created before writing.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The stream is closed by try-with-resources before listed reads the file length for
			// _size.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return listed(file);
	}

	/** The media store's row for a file. */
	private Uri listed(File file) {
		ContentValues values = new ContentValues();
		values.put("_data", file.getPath());
		values.put("_size", file.length());
		// date_added is given in seconds, as the media store keeps it, hence the division by 1000.
		values.put("date_added", System.currentTimeMillis() / 1000);
		// The returned row URI ends in the row id, and tests pass that last path segment as the
		// upload queue's Ids extra.
		return app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/** A member as the home screen keeps them: the server's member record, saved in the DAO. */
	private FamilyMember member(String id) {
		// memberJson is called with member 1001 as its second argument, and the result is turned
		// into the model class and inserted in the DAO so screens that look members up locally
		// find it.
		JsonObject json = BackendServer.store().memberJson(BackendServer.store().member(id),
				BackendServer.store().member("1001"));
		FamilyMember member = new Gson().fromJson(json, FamilyMember.class);
		new FamilyMemberDao(app).insert(member);
		return member;
	}

	private static void clickDialogButton(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Whether the pager's page view at the index shows its photo. */
	private static boolean shown(ViewGroup pager, int index) {
		// Each page view's first child is taken as the ImageView, and a null drawable means its
		// photo has not loaded yet.
		return ((ImageView) ((ViewGroup) pager.getChildAt(index)).getChildAt(0)).getDrawable() != null;
	}

	private AlbumListActivity familyAlbum() throws Exception {
		MyFamilyHomeActivity home = start(MyFamilyHomeActivity.class, new Intent());
		home.findViewById(R.id.home_album_button).performClick();
		AlbumListActivity album = start(AlbumListActivity.class, nextStarted(home));
		// The family album counts as loaded once the waterfall holds two children, one per photo
		// the store starts with.
		waitFor(() -> album.waterFallLayout.getChildCount() == 2);
		return album;
	}

	private static String date(String photoId) {
		for (JsonObject photo : BackendServer.store().photos) {
			if (photo.get("photo_id").getAsString().equals(photoId)) {
				// photo_date is a numeric string. It is parsed to a long and formatted the way the
				// album's status line is expected to show it.
				return new DateTime(Long.parseLong(photo.get("photo_date").getAsString())).formatFullDateTimeSpaced();
			}
		}
		return null;
	}

	@Test
	public void familyAlbumFromTheHomeBarShowsTheWaterfallWithItsDateLine() throws Exception {
		AlbumListActivity album = familyAlbum();
		List<PhotoInfo> stored = new PhotoDao(album).query(null, null);
		// The DAO is expected to list 7002 before 7001, the same order the waterfall shows them
		// in.
		assertEquals("7002", stored.get(0).getPhoto_id());
		assertEquals("7001", stored.get(1).getPhoto_id());
		View item = album.waterFallLayout.getPageViews().get(0).get(0);
		// The first item's progress bar hides once its image is loaded, and only then is the
		// bitmap checked.
		waitFor(() -> item.findViewById(R.id.progressBar1).getVisibility() != View.VISIBLE);
		assertNotNull(((WaterFallImageView) item.findViewById(R.id.imageView1)).getBitmap());
		assertEquals(date("7002"), album.statusText.getText().toString());

		// The status line follows the scroll position: after scrolling to 10 and then 20 it shows
		// 7001's date.
		album.scrollView.scrollTo(0, 10);
		album.scrollView.scrollTo(0, 20);
		assertEquals(date("7001"), album.statusText.getText().toString());
	}

	@Test
	public void memberAlbumFromMemberDetailShowsOnlyTheirPhotos() throws Exception {
		MemberInfoActivity info = start(MemberInfoActivity.class, new Intent().putExtra("data", member("1002")));
		info.findViewById(R.id.album_info_layout).performClick();
		AlbumListActivity album = start(AlbumListActivity.class, nextStarted(info));
		// Member 1002's album shows one photo, and the DAO then holds only that member's photo.
		waitFor(() -> album.waterFallLayout.getChildCount() == 1);
		List<PhotoInfo> stored = new PhotoDao(album).query(null, null);
		assertEquals(1, stored.size());
		assertEquals("1002", stored.get(0).getUser_id());
	}

	@Test
	public void photoViewerBrowsesEditsAndDeletesAndTheAlbumReloads() throws Exception {
		AlbumListActivity album = familyAlbum();
		// Child 1 is photo 7001, so the viewer opens on page 2 of 2.
		album.waterFallLayout.getChildAt(1).performClick();
		Intent open = nextStarted(album);
		AlbumPhotoViewActivity viewer = start(AlbumPhotoViewActivity.class, open);
		// The viewer asks about the mobile network first, and that dialog is accepted before the
		// pages are checked.
		assertTrue(dialogMessage().contains("移动网络"));
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		TextView page = viewer.findViewById(R.id.titleText);
		assertEquals("2/2", page.getText().toString());
		ViewGroup pager = AlbumPhotoViewActivity.getViewPager(viewer);
		waitFor(() -> pager.getChildCount() == 2 && shown(pager, 0) && shown(pager, 1));

		viewer.findViewById(R.id.menu_prev).performClick();
		assertEquals("1/2", page.getText().toString());
		assertEquals("7002", AlbumPhotoViewActivity.getCurrentPhoto(viewer).getPhoto_id());
		// On the first page, menu_prev is disabled.
		assertFalse(viewer.findViewById(R.id.menu_prev).isEnabled());

		viewer.findViewById(R.id.menu_left).performClick();
		// menu_left opens the edit dialog. Index 1 of the backend's photos list, 7002 here, is
		// expected to take the new name and description.
		AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) edit.findViewById(R.id.edit_photo_name)).setText("春游");
		((TextView) edit.findViewById(R.id.edit_photo_desc)).setText("公园里");
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "春游".equals(BackendServer.store().photos.get(1).get("photo_name").getAsString()));
		assertEquals("公园里", BackendServer.store().photos.get(1).get("photo_desc").getAsString());

		// menu_right asks for confirmation before deleting. After that the viewer has one page
		// left, showing 7001, and the store keeps one photo.
		viewer.findViewById(R.id.menu_right).performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "1/1".equals(page.getText().toString()));
		assertEquals(1, BackendServer.store().photos.size());
		assertEquals("7001", AlbumPhotoViewActivity.getCurrentPhoto(viewer).getPhoto_id());

		// Back sets the viewer's result, and handing it to the album makes the album reload down
		// to one photo.
		viewer.onBackPressed();
		shadowOf(album).receiveResult(open, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
		waitFor(() -> album.waterFallLayout.getChildCount() == 1);
	}

	@Test
	public void galleryPhotoUploadsThroughTheAlbumMenuAndShowsInTheAlbum() throws Exception {
		Uri picked = picture("park.jpg", Color.RED);
		AlbumListActivity album = familyAlbum();
		// btn_left opens a menu dialog whose content's first child holds the entries, and the
		// third of them is the gallery choice.
		album.findViewById(R.id.btn_left).performClick();
		ViewGroup menu = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content))
				.getChildAt(0);
		assertEquals("从相册选择", ((TextView) menu.getChildAt(2)).getText().toString());
		menu.getChildAt(2).performClick();
		Intent pick = nextStarted(album);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked URI is the media-store row made by picture, returned as the gallery's answer,
		// and the album then starts the upload preview.
		shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent upload = nextStarted(album);
		UploadActivity preview = start(UploadActivity.class, upload);

		preview.findViewById(R.id.btn_right).performClick();
		assertTrue(dialogMessage().contains("移动网络"));
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		waitFor(preview::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
		// The store starts with two photos, so index 2 is the upload, and its width of 64 comes
		// from the default picture size.
		assertEquals("64", BackendServer.store().photos.get(2).get("photo_width").getAsString());

		// After the preview's OK reaches the album, it reloads to three photos, with the new one
		// first in the DAO.
		shadowOf(album).receiveResult(upload, Activity.RESULT_OK, null);
		waitFor(() -> album.waterFallLayout.getChildCount() == 3);
		assertEquals(BackendServer.store().photos.get(2).get("photo_id").getAsString(),
				new PhotoDao(album).query(null, null).get(0).getPhoto_id());
	}

	@Test
	public void chosenLocalPhotosUploadAsAQueueWithProgress() throws Exception {
		picture("a.jpg", Color.RED);
		picture("b.jpg", Color.BLUE);
		picture("c.jpg", Color.GREEN);
		MemberInfoActivity info = start(MemberInfoActivity.class, new Intent().putExtra("data", member("1001")));
		info.findViewById(R.id.pick_image_button).performClick();
		Intent choose = nextStarted(info);
		SelectFromSdCardActivity select = start(SelectFromSdCardActivity.class, choose);
		GridView grid = select.findViewById(R.id.sd_card_gridView);
		waitFor(() -> grid.getChildCount() == 3);
		((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
		((ViewGroup) grid.getChildAt(2)).getChildAt(0).performClick();
		// Two of the three grid cells have been chosen, so the queue screen lists two rows.
		select.findViewById(R.id.btn_right).performClick();
		Intent queue = nextStarted(select);
		UploadQueueActivity uploader = start(UploadQueueActivity.class, queue);
		ListView rows = uploader.findViewById(2131099966);
		assertEquals(2, rows.getAdapter().getCount());

		uploader.findViewById(R.id.btn_right).performClick();
		assertTrue(dialogMessage().contains("移动网络"));
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// Each queue item reports its progress as text, and 上传成功 marks a finished upload. The
		// screen finishes after the last one.
		waitFor(() -> "上传成功".equals(((QueueItem) rows.getAdapter().getItem(0)).getUploadProgress()));
		waitFor(uploader::isFinishing);
		assertEquals("上传成功", ((QueueItem) rows.getAdapter().getItem(1)).getUploadProgress());
		// The two starting photos plus two uploads make four.
		assertEquals(4, BackendServer.store().photos.size());

		// The queue's result code reaches the selector, which then finishes with RESULT_OK.
		shadowOf(select).receiveResult(queue, shadowOf(uploader).getResultCode(), null);
		assertTrue(select.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void queueScalesASquarePhotoAndKeepsAnUnreadableOne() throws Exception {
		Uri square = picture("square.jpg", Color.RED, 1200, 1200);
		File junk = new File(Environment.getExternalStorageDirectory(), "DCIM/broken.jpg");
		// The file holds text instead of image data, yet it is listed in the media store like a
		// real picture.
		Files.write(junk.toPath(), "not a picture".getBytes());
		Uri broken = listed(junk);
		// Ids is a comma-separated list of media row ids.
		UploadQueueActivity queue = start(UploadQueueActivity.class,
				new Intent().putExtra("Ids", square.getLastPathSegment() + "," + broken.getLastPathSegment()));
		ListView rows = queue.findViewById(2131099966);
		// Both entries stay in the queue, the unreadable file included.
		assertEquals(2, rows.getAdapter().getCount());
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// inJustDecodeBounds reads only the size, and the 1200 by 1200 source is expected to be
		// 600 wide after scaling.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(((QueueItem) rows.getAdapter().getItem(0)).getPath(), bounds);
		assertEquals(600, bounds.outWidth);
	}

	@Test
	public void uploadsTheServerRefusesStayOnScreen() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network is set, and no mobile-network dialog is accepted in this test
		// before uploading.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Uri picked = picture("a.jpg", Color.RED);
		// Clearing the tokens makes the server refuse the signed-in session for both upload paths.
		BackendServer.store().tokens.clear();

		UploadActivity preview = start(UploadActivity.class,
				new Intent().putExtra("path", new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg").getPath()));
		preview.findViewById(R.id.btn_right).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The preview shows the server's logged-in-elsewhere message in a dialog and stays open.
		assertTrue(dialogMessage().contains("别的终端登录"));
		assertFalse(preview.isFinishing());

		UploadQueueActivity uploader = start(UploadQueueActivity.class,
				new Intent().putExtra("Ids", picked.getLastPathSegment()));
		uploader.findViewById(R.id.btn_right).performClick();
		// The queue reports the refusal with a toast and stays open, and the store still holds
		// only its two photos.
		waitFor(() -> "上传失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(uploader.isFinishing());
		assertEquals(2, BackendServer.store().photos.size());
	}

	@Test
	public void deleteTheServerRefusesKeepsThePhoto() throws Exception {
		AlbumListActivity album = familyAlbum();
		// Child 0 is photo 7002, which is then removed from the backend, so the delete asks for a
		// photo the server no longer has.
		album.waterFallLayout.getChildAt(0).performClick();
		Intent open = nextStarted(album);
		AlbumPhotoViewActivity viewer = start(AlbumPhotoViewActivity.class, open);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		BackendServer.store().photos.removeIf(photo -> photo.get("photo_id").getAsString().equals("7002"));

		viewer.findViewById(R.id.menu_right).performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The refused delete keeps both photos in the viewer and leaves the page label as it was.
		// Back then leaves RESULT_CANCELED.
		assertEquals("相片不存在", ShadowToast.getTextOfLatestToast());
		assertEquals(2, AlbumPhotoViewActivity.getPhotoInfos(viewer).size());
		assertEquals("1/2", ((TextView) viewer.findViewById(R.id.titleText)).getText().toString());
		viewer.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(viewer).getResultCode());
	}
}
