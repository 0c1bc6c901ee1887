/*
 * Runs on a worker thread to submit the task passed in: the family and user ids from preferences,
 * the task's fields and its area corners. It posts the raw reply to the edit activity's handler as
 * code 17, which MonitorTaskHandler turns into a toast and result.
 */
package unnamed;

import android.os.Message;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.activity.monitor.MonitorTaskEditActivity;
import com.cn7782.iqingren.model.MonitorTaskModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存监护任务
 */
public final class SaveMonitorTaskThread extends Thread {
    final MonitorTaskEditActivity activity;
    
    private MonitorTaskModel task;
    
    public SaveMonitorTaskThread(MonitorTaskEditActivity activity, MonitorTaskModel task) {
	this.activity = activity;
	this.task = task;
    }
    
    @Override
    public final void run() {
	Message msg = activity.handler.obtainMessage();
	msg.what = 17;
	JSONObject params = new JSONObject();
	try {
	    IQingApplication.getInstance();
	    params.put("family_id", IQingApplication.preferences.getString("family_id", ""));
	    IQingApplication.getInstance();
	    params.put("user_id", IQingApplication.preferences.getString("id", ""));
	    params.put("task_id", task.getTaskId());
	    params.put("task_name", task.getTaskName());
	    params.put("task_type", task.getTaskType());
	    params.put("task_begin_time", task.getBeginTime());
	    params.put("task_end_time", task.getEndTime());
	    params.put("monitor_object", task.getMonitorObject());
	    params.put("task_notify_member", task.getNotifyPersonStr());
	    // Corner coordinates are held scaled by 1e6 and sent as degrees, e.g. 39915000 becomes
	    // 39.915.
	    params.put("task_area_left_top_lat", task.getLeftTopLat() / 1000000.0);
	    params.put("task_area_left_top_lng", task.getLeftTopLng() / 1000000.0);
	    params.put("task_area_right_bottom_lat", task.getRightBottomLat() / 1000000.0);
	    params.put("task_area_right_bottom_lng", task.getRightBottomLng() / 1000000.0);
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	
        
        String response = HttpUtil.sendRequest("add_monitor_task_info", params);
        msg.obj = response;
        msg.what = 17;
        activity.handler.sendMessage(msg);
    }
}
