/*
 * Menu action that takes a profile photo with the camera. If external storage is mounted, it makes
 * sure the camera folder exists, generates a new file name and stores it on the activity. It then
 * launches the camera with that file as output under request code 1; otherwise it shows an SD card
 * hint.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.ModifyInfoActivity;

import java.io.File;

/**
 * 拍摄照片
 */
public final class PhotoCaptureAction extends ActionItem {

    final ModifyInfoActivity activity;

    public PhotoCaptureAction(final ModifyInfoActivity activity) {
        // Passes the label and layout resources for this action item.
        super(R.string.sel_photo_camera, R.layout.custom_dialog_normal);
        this.activity = activity;
    }

    @Override
    public final void perform() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            if (!StoragePaths.CAMERA_DIR.exists()) {
                // mkdir creates only the last folder level.
                StoragePaths.CAMERA_DIR.mkdir();
            }
            // 照片命名
            ModifyInfoActivity.setPhotoName(activity,
                    ImageUtils.createImageFileName());
            File tempFile = new File(StoragePaths.CAMERA_DIR,
                    ModifyInfoActivity.getPhotoName(activity));
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE, null);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(tempFile));
            activity.startActivityForResult(intent,
                    1);
        } else {
            ToastUtils.showToast(activity,
                    activity.getString(R.string.input_sdcard_tip));
        }
    }
}
