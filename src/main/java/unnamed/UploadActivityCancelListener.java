/*
 * Dialog button listener tied to the upload screen; its onClick takes no action of its own.
 */
package unnamed;

import android.content.DialogInterface;

import com.cn7782.iqingren.activity.album.UploadActivity;

public final class UploadActivityCancelListener implements DialogInterface.OnClickListener {
    final UploadActivity activity;

    public UploadActivityCancelListener(UploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
