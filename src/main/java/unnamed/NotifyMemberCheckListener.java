/*
 * Mirrors each checkbox toggle of the notify-member dialog into the activity's notifyChecked array
 * at the item's position; the array must be at least as long as the item list, or the write throws
 * ArrayIndexOutOfBoundsException.
 */
package unnamed;

import android.content.DialogInterface;

import com.cn7782.iqingren.activity.monitor.MonitorTaskEditActivity;

/**
 * 监护紧急情况通知对象选择checkbox监听器
 */
public final class NotifyMemberCheckListener implements DialogInterface.OnMultiChoiceClickListener {
    final MonitorTaskEditActivity activity;
    
    public NotifyMemberCheckListener(MonitorTaskEditActivity activity) {
	this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
	//在选择过程中更新选择标志数组的值
	MonitorTaskEditActivity.getNotifyChecked(activity)[which] = isChecked;
    }
}
