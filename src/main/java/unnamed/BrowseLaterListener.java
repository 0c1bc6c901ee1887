/*
 * Button handler that finishes the given AlbumPhotoViewActivity, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.cn7782.iqingren.activity.album.AlbumPhotoViewActivity;

/** 移动网络下选择“下次再浏览”：关闭相片浏览 */
public final class BrowseLaterListener implements DialogInterface.OnClickListener {
    final AlbumPhotoViewActivity activity;

    public BrowseLaterListener(AlbumPhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
