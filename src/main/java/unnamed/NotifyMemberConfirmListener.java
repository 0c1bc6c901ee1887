/*
 * On confirm, writes getNotifyPersonNames into the notify label and getNotifyPersonIds into the
 * task's notify string, then dismisses the dialog, so the label and the saved value are updated
 * together from the same activity state.
 */
package unnamed;

import android.content.DialogInterface;

import com.cn7782.iqingren.activity.monitor.MonitorTaskEditActivity;

/**
 * 监护紧急情况通知对象选择确认按钮监听器
 */
public final class NotifyMemberConfirmListener implements DialogInterface.OnClickListener {
    final MonitorTaskEditActivity activity;
    
    public NotifyMemberConfirmListener(MonitorTaskEditActivity activity) {
	this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
	MonitorTaskEditActivity.getNotifyPersonText(activity).setText(MonitorTaskEditActivity.getNotifyPersonNames(activity));
        MonitorTaskEditActivity.getTask(activity).setNotifyPersonStr(MonitorTaskEditActivity.getNotifyPersonIds(activity));
        dialog.dismiss();
    }
}
