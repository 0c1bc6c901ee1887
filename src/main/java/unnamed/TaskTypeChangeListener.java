package unnamed;

import android.widget.RadioGroup;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.monitor.MonitorTaskEditActivity;

/**
 * 任务类型单选按钮组change事件处理
 */
public final class TaskTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final MonitorTaskEditActivity activity;
    
    public TaskTypeChangeListener(MonitorTaskEditActivity activity) {
	this.activity = activity;
    }
    
    /**
     * The finish-type button sets task type 0 and the long-time button sets type 1. Any other id leaves the
     * type unchanged.
     */
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
	if (checkedId == R.id.taskEditFinishType) {
	    MonitorTaskEditActivity.getTask(activity)
	    	.setTaskType(0);
	} else if (checkedId == R.id.taskEditLongTimeType) {
	    MonitorTaskEditActivity.getTask(activity)
		    .setTaskType(1);
	}
    }
}
