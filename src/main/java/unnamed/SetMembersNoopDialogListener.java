/*
 * Members screen dialog button with an empty handler; the click changes nothing beyond the dialog
 * closing as usual.
 */
package unnamed;

import android.content.DialogInterface;

import com.cn7782.iqingren.activity.SetMembersActivity;

public final class SetMembersNoopDialogListener implements DialogInterface.OnClickListener {
    final SetMembersActivity activity;

    public SetMembersNoopDialogListener(SetMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
