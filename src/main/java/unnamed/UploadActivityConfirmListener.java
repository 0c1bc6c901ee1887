/*
 * Starts the upload with the activity's currently selected paths, read at click time, whichever
 * dialog button this is set on.
 */
package unnamed;

import android.content.DialogInterface;

import com.cn7782.iqingren.activity.album.UploadActivity;

public final class UploadActivityConfirmListener implements DialogInterface.OnClickListener {
    final UploadActivity activity;

    public UploadActivityConfirmListener(UploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UploadActivity.startUpload(activity, UploadActivity.getSelectedPaths(activity));
    }
}
