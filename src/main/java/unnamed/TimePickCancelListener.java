/*
 * Cancel button of the time-picker dialog; it dismisses that dialog without touching the task's
 * begin or end time.
 */
package unnamed;

import android.view.View;

import com.cn7782.iqingren.activity.monitor.MonitorTaskEditActivity;

/**
 * 时间选择弹出框取消按钮事件处理
 */
public final class TimePickCancelListener implements View.OnClickListener {
    final MonitorTaskEditActivity activity;
    
    public TimePickCancelListener(MonitorTaskEditActivity activity) {
	this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
	MonitorTaskEditActivity.getTimeDialog(activity).dismiss();
    }
}
