/*
 * Button handler whose onClick is empty, so pressing its button leaves the activity unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.cn7782.iqingren.activity.album.AlbumPhotoViewActivity;

public final class DeleteCancelListener implements DialogInterface.OnClickListener {
    final AlbumPhotoViewActivity activity;

    public DeleteCancelListener(AlbumPhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
