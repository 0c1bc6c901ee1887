/*
 * Runs off the UI thread. It queries MediaStore for external images, newest first, decodes each
 * one into a small thumbnail, stores the list on the activity, then sends empty message 0 so the
 * activity's handler can display it.
 */
package unnamed;

import android.database.Cursor;
import android.provider.MediaStore;

import com.cn7782.iqingren.activity.album.SelectFromSdCardActivity;
import com.cn7782.iqingren.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/** 读出手机中的图片（MediaStore 的 _ID 和缩略图），交给 SelectFromSdCardActivity */
public final class LoadLocalPhotosThread extends Thread {
    final SelectFromSdCardActivity activity;

    public LoadLocalPhotosThread(SelectFromSdCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<ImageItem> items = new ArrayList<ImageItem>();
        String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                proj, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor still delivers an empty list and still sends message 0, so the activity
        // always hears back.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.setId(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
                // Each file is decoded through decodeSampledBitmap with bound 100. Every image is
                // decoded before anything is delivered, so the time taken grows with the number of
                // photos.
                item.setImg(ImageUtils.decodeSampledBitmap(
                        cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)), 100));
                items.add(item);
            }
            cursor.close();
        }
        // The list is stored before the message is sent, so the handler finds it already set when
        // message 0 arrives.
        SelectFromSdCardActivity.setImageItems(activity, items);
        activity.handler.sendEmptyMessage(0);
    }
}
