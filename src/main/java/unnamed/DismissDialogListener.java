/*
 * Dialog button listener that only dismisses its dialog; the stored activity reference is not read
 * in this class.
 */
package unnamed;

import android.content.DialogInterface;

import com.cn7782.iqingren.activity.monitor.MonitorTaskEditActivity;

/**
 * 关闭对话框
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    final MonitorTaskEditActivity activity;

    public DismissDialogListener(MonitorTaskEditActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();
    }
}
