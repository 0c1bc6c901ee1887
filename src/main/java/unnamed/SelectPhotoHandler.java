/*
 * Handles any message the same way and ignores its contents. It dismisses the shared progress
 * dialog, wraps the activity's current image items in a new grid adapter, records that adapter on
 * the activity and sets it on the grid.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.cn7782.iqingren.activity.album.SelectFromSdCardActivity;

/** 本地图片读完后关闭进度框，把图片列表显示在表格中 */
public final class SelectPhotoHandler extends Handler {
    final SelectFromSdCardActivity activity;

    public SelectPhotoHandler(SelectFromSdCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        DialogUtils.dismissDialog();
        ImageGridAdapter adapter = new ImageGridAdapter(activity, SelectFromSdCardActivity.getImageItems(activity));
        SelectFromSdCardActivity.setGridAdapter(activity, adapter);
        SelectFromSdCardActivity.getGridView(activity).setAdapter(adapter);
    }
}
