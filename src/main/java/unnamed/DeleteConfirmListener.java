/*
 * Button handler that, whichever button it is attached to, passes the id of the activity's current
 * photo to AlbumPhotoViewActivity.deletePhoto; the id is read at click time.
 */
package unnamed;

import android.content.DialogInterface;

import com.cn7782.iqingren.activity.album.AlbumPhotoViewActivity;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final AlbumPhotoViewActivity activity;

    public DeleteConfirmListener(AlbumPhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AlbumPhotoViewActivity.deletePhoto(activity, AlbumPhotoViewActivity.getCurrentPhoto(activity).getPhoto_id());
    }
}
