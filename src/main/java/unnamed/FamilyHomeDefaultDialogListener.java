/*
 * Handles every button of a dialog shown on MyFamilyHomeActivity: it stops playback first, then
 * places a call only for the positive button.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.cn7782.iqingren.activity.MyFamilyHomeActivity;

/**
 * 首页提示框（新消息、求助结果）的按钮：停止求助铃声，确定按钮拨打急救电话112。
 */
public final class FamilyHomeDefaultDialogListener implements DialogInterface.OnClickListener {

    final MyFamilyHomeActivity activity;

    public FamilyHomeDefaultDialogListener(final MyFamilyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Runs for every button, so any choice stops the sound.
        activity.releaseMediaPlayer();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // ACTION_CALL dials at once, with no confirmation from the dialer, and requires the
            // CALL_PHONE permission.
            activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:112")));
        }
    }
}
