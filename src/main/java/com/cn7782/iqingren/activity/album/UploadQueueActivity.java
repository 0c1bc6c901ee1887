/*
 * Builds an upload queue from MediaStore image ids and starts its upload. onCreate splits the
 * "Ids" extra and looks up each id's file path and size. It writes a re-encoded JPEG copy into the
 * upload directory and collects one QueueItem per id for a QueueAdapter. On Wi-Fi the upload
 * button seeds filePath and mediaSize from the first item and executes an UploadTask; on other
 * networks a confirmation dialog comes first. Static getters and setters expose the queue,
 * adapter, current path, index, size and task to outside code. Going back cancels a running task.
 */
package com.cn7782.iqingren.activity.album;

import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.QueueItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.ImageScaler;
import unnamed.LocationUtil;
import unnamed.QueueAdapter;
import unnamed.StoragePaths;
import unnamed.UploadCancelListener;
import unnamed.UploadConfirmListener;
import unnamed.UploadTask;

/**
 * @ClassName UploadQueueActivity
 * 
 * @Description 上传相册队列
 * 
 */
public class UploadQueueActivity extends BaseActivity implements
		View.OnClickListener {

	private View rootView;
	private ListView listView;
	/**
	 * There is one item per id, in the order the ids were given, and the adapter shows this same
	 * list.
	 */
	private List<QueueItem> queueItems;
	private QueueAdapter adapter;

	/**
	 * These hold the path and size of the item being uploaded; onClick seeds both from the first
	 * item.
	 */
	private String filePath = "";
	private UploadTask uploadTask;
	/**
	 * This starts at 0 and changes only through setUploadIndex.
	 */
	private int uploadIndex = 0;
	private long mediaSize;

	/**
	 * These static accessors let outside code read and replace the queue state, including the
	 * running task.
	 */
	public static List getQueueItems(UploadQueueActivity activity) {
		return activity.queueItems;
	}

	public static QueueAdapter getAdapter(UploadQueueActivity activity) {
		return activity.adapter;
	}

	public static String getFilePath(UploadQueueActivity activity) {
		return activity.filePath;
	}

	public static void setFilePath(UploadQueueActivity activity, String filePath) {
		activity.filePath = filePath;
	}

	public static void setUploadIndex(UploadQueueActivity activity, int uploadIndex) {
		activity.uploadIndex = uploadIndex;
	}

	public static int getUploadIndex(UploadQueueActivity activity) {
		return activity.uploadIndex;
	}

	public static void setMediaSize(UploadQueueActivity activity, long mediaSize) {
		activity.mediaSize = mediaSize;
	}

	public static long getMediaSize(UploadQueueActivity activity) {
		return activity.mediaSize;
	}

	public static void setUploadTask(UploadQueueActivity activity, UploadTask task) {
		activity.uploadTask = task;
	}

	public static UploadTask getUploadTask(UploadQueueActivity activity) {
		return activity.uploadTask;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflateContent(R.layout.album_upload_queue);
		rootView = contentView;
		listView = (ListView) rootView.findViewById(R.id.UploadList);

		queueItems = new ArrayList<QueueItem>();

		// The extra is expected to hold comma-separated image ids: "12,57" yields two items with
		// media ids 12 and 57, and each part must parse as a long.
		final String ids = getIntent().getStringExtra("Ids");
		loadQueueItems(ids);

		adapter = new QueueAdapter(this, queueItems);
		listView.setItemsCanFocus(true);
		listView.setAdapter(adapter);
		leftButton.setOnClickListener(this);
		setRightButtonText("上传");
		rightButton.setOnClickListener(this);

	}

	private void loadQueueItems(String ids) {
		queueItems.clear();
		// The directory must exist before the copies below are written into it.
		new File(StoragePaths.UPLOAD_DIR).mkdirs();

		String[] images = ids.split(",");
		for (String image : images) {
			QueueItem item = new QueueItem();
			item.setMedia_id(Long.parseLong(image));

			String[] proj = { MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.SIZE };
			// 获取图片的详细信息
			Cursor cursor = getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
					MediaStore.Images.Media._ID + " = "
							+ item.getMedia_id(), null,
					MediaStore.Images.Media._ID);

			// A null cursor counts as zero rows, and that leaves the item without a path or size.
			final int photoCounts = cursor == null ? 0 : cursor.getCount(); // 获取图片总个数
			for (int i = 0; i < photoCounts; i++) {
				cursor.moveToPosition(i); // cursor移动到i的位置
				int photoidx = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA); // 获取图片的DATA值
				int photosize = cursor
						.getColumnIndex(MediaStore.Images.Media.SIZE); // 获取图片大小
				// The name is the directory, the millisecond time and the row index joined as
				// text, so time 5000 and row 0 give "50000.jpg".
				String path = StoragePaths.UPLOAD_DIR
						+ System.currentTimeMillis() + i + ".jpg";
				try {
					Bitmap bmp = ImageScaler.decodeSampledBitmap(cursor
							.getString(photoidx));
					if (bmp != null) {
						// The sampled bitmap is re-encoded at JPEG quality 100, so the queue
						// refers to this copy and not to the source file.
						bmp.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(new File(path)));
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// The path is set even when the picture could not be decoded or written.
				item.setPath(path); // 设置对象的文件目录
				item.setSize(cursor.getLong(photosize)); // 设置对象的大小
			}
			if (cursor != null) {
				cursor.close();
			}
			// The item is added even when no row was found for its id.
			queueItems.add(item);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			onBackPressed();
			// onBackPressed has already run the same cancel check just above.
			if (uploadTask != null
					&& uploadTask.getStatus() == AsyncTask.Status.RUNNING) {
				uploadTask.cancel(true);
			}
			break;
		case R.id.btn_right:
			if (queueItems == null || queueItems.size() == 0) {
				Toast.makeText(this, "请先选择要上传的相片", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// 进行是否在wifi下进行上传图片的判断
				if (LocationUtil.isWifiConnected(this)) {// 在wifi环境下上传相片
					uploadTask = new UploadTask(UploadQueueActivity.this);
					// The task starts from the first item; uploadIndex is not reset here.
					filePath = queueItems.get(0).getPath();
					mediaSize = queueItems.get(0).getSize();
					uploadTask.execute();
				} else { // 非WIFI环境下上传提示
					new AlertDialog.Builder(this)
							.setTitle("温馨提示")
							.setMessage(
									"您当前的网络环境为移动网络，为节省流量，建议您在wifi网络下上传相片，您确定要上传相片吗？")
							.setPositiveButton("继续上传",
									new UploadConfirmListener(this))
							.setNegativeButton("下次再传",
									new UploadCancelListener(this)).create()
							.show();
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// A running upload is cancelled with interruption before the default back handling closes
		// the screen.
		if (uploadTask != null
				&& uploadTask.getStatus() == AsyncTask.Status.RUNNING) {
			uploadTask.cancel(true);
		}
		super.onBackPressed();
	}
}
