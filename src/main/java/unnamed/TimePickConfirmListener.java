/*
 * Confirm button of the time-picker dialog. It builds a time from the two wheels, stores it
 * formatted into the task's begin or end time according to timeType, copies it to the matching
 * button and closes the dialog.
 */
package unnamed;

import android.view.View;

import com.cn7782.iqingren.activity.monitor.MonitorTaskEditActivity;
import com.cn7782.iqingren.view.wheel.WheelView;

import java.text.DecimalFormat;
import java.util.Date;

/**
 * 时间选择弹出框确认按钮事件处理
 */
public final class TimePickConfirmListener implements View.OnClickListener {
    final MonitorTaskEditActivity activity;
    
    //小时轮子
    private final WheelView hourWheel;
    //分钟轮子
    private final WheelView minuteWheel;
    //如果为1则说明是设置起始时间，否则是设置结束时间
    private final int timeType;
    
    public TimePickConfirmListener(MonitorTaskEditActivity activity, WheelView hourWheel, WheelView minuteWheel, 
	    int timeType) {
	this.activity = activity;
	this.hourWheel = hourWheel;
	this.minuteWheel = minuteWheel;
	this.timeType = timeType;
    }
    
    @Override
    public final void onClick(View v) {
	DecimalFormat format = new DecimalFormat("00");
	Date date = new Date();
	// The wheel positions are used directly as hour and minute on today's date, so position 0 must
	// mean 00. Example: positions 8 and 5 give 08:05:00, which is then formatted by
	// DateUtils.formatTime.
	date.setHours(hourWheel.getCurrentItem());
	date.setMinutes(minuteWheel.getCurrentItem());
	date.setSeconds(0);
	if (timeType == 1) {
	    // 设置起始时间
	    MonitorTaskEditActivity.getTask(activity).setBeginTime(DateUtils.formatTime(date));
	    MonitorTaskEditActivity.getBeginTimeButton(activity).setText(MonitorTaskEditActivity.getTask(activity).getBeginTime());
	} else {
	    // 设置结束时间
	    MonitorTaskEditActivity.getTask(activity).setEndTime(DateUtils.formatTime(date));
	    MonitorTaskEditActivity.getEndTimeButton(activity).setText(MonitorTaskEditActivity.getTask(activity).getEndTime());
	}
	MonitorTaskEditActivity.getTimeDialog(activity).dismiss();
    }
}
