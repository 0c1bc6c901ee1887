/*
 * Launches the camera app to take a photo and has it write to a JPEG in the upload directory named
 * by the current time. The file name is stored on the album list activity first and read back from
 * there to build the output path.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.album.AlbumListActivity;

import java.io.File;

public final class AlbumCaptureMenuItem extends ActionItem {
    final AlbumListActivity activity;

    public AlbumCaptureMenuItem(AlbumListActivity activity) {
        super(R.string.capture, R.layout.custom_dialog_normal);
        this.activity = activity;
    }

    @Override
    public final void onSelected() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name is the current millisecond clock plus ".jpg", for example 1234567890123.jpg.
        AlbumListActivity.setCapturedFileName(activity, System.currentTimeMillis() + ".jpg");

        // 创建文件夹
        File stored = new File(StoragePaths.UPLOAD_DIR);
        // mkdirs also creates any missing parent folders, and its return value is not checked.
        if (!stored.exists()) {
            stored.mkdirs();
        }

        File f = new File(stored, AlbumListActivity.getCapturedFileName(activity));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        // Request code 1001 identifies this capture when the result comes back to the activity.
        activity.startActivityForResult(intent, 1001);
    }
}
