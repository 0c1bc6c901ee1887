/*
 * Cancel handler for the position-sharing dialog. It cancels the dialog and then finishes the
 * whole activity, so the user leaves the screen rather than returning to it.
 */
package unnamed;

import android.content.DialogInterface;

import com.cn7782.iqingren.activity.SetPositionShareActivity;

public final class SetPositionShareCancelListener implements DialogInterface.OnClickListener {
    final SetPositionShareActivity activity;

    public SetPositionShareCancelListener(SetPositionShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
