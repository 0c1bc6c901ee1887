/*
 * Prepares one photo for upload and sends it on request. onCreate takes the "path" extra, decodes
 * a sampled bitmap and reads its EXIF rotation, then writes a new JPEG into the upload directory.
 * The new file is rotated when needed, and that copy replaces the original in selectedPaths. The
 * right button checks the selection and the network, then calls uploadPhotos directly on Wi-Fi or
 * after a confirmation dialog on a mobile network. uploadPhotos shows a progress dialog and starts
 * an UploadThread. The handler and static helpers give outside code access to this activity's
 * private state.
 */
package com.cn7782.iqingren.activity.album;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ExifHelper;
import unnamed.ImageScaler;
import unnamed.LocationUtil;
import unnamed.StoragePaths;
import unnamed.UploadActivityCancelListener;
import unnamed.UploadActivityConfirmListener;
import unnamed.UploadHandler;
import unnamed.UploadThread;
import unnamed.DialogUtils;
import unnamed.ToastUtils;

/**
 * @ClassName UploadActivity
 * 
 * @Description 上传照片确认
 * 
 */
public class UploadActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * After a successful decode this holds exactly one entry, the re-encoded copy; otherwise it
	 * holds the intent's original path, or nothing when there was no "path" extra.
	 */
	private List<String> selectedPaths = new ArrayList<String>();
	private View rootView;
	private ImageView imageView;
	private String photoPath = null;
	private String fileName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflateContent(R.layout.ablum_upload);
		rootView = contentView;

		setTitleText("上传预览");
		setRightButtonText("上传");
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		imageView = (ImageView) rootView.findViewById(R.id.ivPhoto);

		Intent intent = getIntent();
		if (intent.hasExtra("path")) {
			photoPath = intent.getStringExtra("path");
			selectedPaths.add(photoPath);

			String path = photoPath;
			int iPos = path.lastIndexOf("/");// 斜杠的位置
			int iPos1 = path.lastIndexOf(".");// 圆点位置

			if (iPos != -1 && iPos1 != -1) {
				// For /sdcard/DCIM/a.jpg the last slash is at 12 and the dot at 14, so fileName
				// becomes "a"; a path lacking either character gives null.
				fileName = path.substring(iPos + 1, iPos1);
			} else {
				fileName = null;
			}

			Bitmap bmp = null;
			int degrees = 0;
			FileOutputStream b = null;
			// The upload directory must exist before either branch below opens a file in it.
			new File(StoragePaths.UPLOAD_DIR).mkdirs();
			bmp = ImageScaler.decodeSampledBitmap(photoPath);
			// Zero means no rotation; a null bitmap skips both branches, so nothing is written and
			// the original path stays selected.
			degrees = ExifHelper.getRotationDegrees(photoPath);

			if (degrees != 0 && bmp != null) {
				Matrix mtx = new Matrix();
				// The pivot is the bitmap centre, so 90 degrees on a 640x480 bitmap pivots at
				// (320, 240), and the filtered createBitmap returns a new 480x640 bitmap.
				mtx.setRotate(degrees, bmp.getWidth() / 2.0F, bmp.getHeight() / 2.0F);
				bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
						bmp.getHeight(), mtx, true);

				try {
					String photoName = StoragePaths.UPLOAD_DIR
							+ System.currentTimeMillis() + "r" + ".jpg";
					// The rotated name becomes the only selected path before the write, so the
					// list points at it even if writing then fails.
					photoPath = photoName;
					selectedPaths.clear();
					selectedPaths.add(photoPath);
					File phoFile = new File(photoPath);
					phoFile.createNewFile();
					try {
						b = new FileOutputStream(phoFile);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					// 把位图输出到指定的文件中
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, b);
					try {
						b.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}// 刷新缓冲器
					try {
						b.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
				}
				// The rotated bitmap is shown whether or not the file was written.
				imageView.setImageBitmap(bmp);
			} else if (degrees == 0 && bmp != null) {
				try {
					String photoName = StoragePaths.UPLOAD_DIR
							+ System.currentTimeMillis() + "_cmproess"
							+ ".jpg";
					// Unrotated pictures are still re-encoded at JPEG quality 100 from the sampled
					// bitmap, so the upload uses this copy.
					photoPath = photoName;
					FileOutputStream out = new FileOutputStream(new File(photoName));
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();

					photoPath = photoName;// 重新设置最新的压缩图片地址
					// The list is switched only after the file is closed; on an IOException it
					// keeps the intent's path.
					selectedPaths.clear();
					selectedPaths.add(photoPath);
				} catch (IOException e) {
					e.printStackTrace();
				}
				imageView.setImageBitmap(bmp);
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:// 取消上传
			onBackPressed();
			break;
		case R.id.btn_right:// 上传
			// An empty list, as when the intent had no "path" extra, stops here with a toast.
			if (selectedPaths == null || selectedPaths.size() == 0) {
				Toast.makeText(this, "请先选择要上传的相片", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Availability is checked before connection type; Wi-Fi uploads at once, while any
				// other network first asks for confirmation.
				if (!LocationUtil.isNetworkAvailable(this)) {
					ToastUtils.showToast(this, "当前网络不可用，请稍后再试！");
				} else {
					if (LocationUtil.isWifiConnected(this)) {
						uploadPhotos(selectedPaths);
					} else {
						new AlertDialog.Builder(this)
								.setTitle("温馨提示")
								.setMessage(
										"您当前的网络环境为移动网络，为节省流量，建议您在wifi网络下上传相片，您确定要上传相片吗？")
								.setPositiveButton("继续上传",
										new UploadActivityConfirmListener(this))
								.setNegativeButton("下次再传",
										new UploadActivityCancelListener(this))
								.create().show();
					}
				}
			}
			break;
		}
	}

	/**
	 * These static helpers let outside code read the private path list, start an upload and pass
	 * on a server state.
	 */
	public static List getSelectedPaths(UploadActivity activity) {
		return activity.selectedPaths;
	}

	public static void startUpload(UploadActivity activity, List photoPaths) {
		activity.uploadPhotos(photoPaths);
	}

	private void uploadPhotos(List<String> photoPaths) {
		DialogUtils.showDialog(UploadActivity.this, "正在上传，请稍候...");
		// The thread receives this activity and the path list; the progress dialog is shown before
		// it starts.
		new UploadThread(this, photoPaths).start();

	}

	/**
	 * Built with this activity when the instance is created; it is public so code outside the
	 * class can reach it.
	 */
	public Handler handler = new UploadHandler(this);

	/**
	 * 处理服务器返回信息
	 * 
	 * @param state
	 */
	public static void showMessage(UploadActivity activity, String state) {
		activity.handleServerState(state);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
