/*
 * Members screen dialog button whose handler does nothing, so pressing it only triggers the
 * dialog's standard dismissal.
 */
package unnamed;

import android.content.DialogInterface;

import com.cn7782.iqingren.activity.SetMembersActivity;

public final class SetMembersCancelListener implements DialogInterface.OnClickListener {
    final SetMembersActivity activity;

    public SetMembersCancelListener(SetMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
