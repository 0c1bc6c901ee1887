/*
 * Runs on a worker thread to request deletion of one monitoring task and passes the server's raw
 * reply to the edit activity's handler under code 18. The request carries the family id and user
 * id from the application's preferences, plus the task id supplied at construction.
 * MonitorTaskHandler's 18 branch turns the reply into a toast or a DELETE result.
 */
package unnamed;

import android.os.Message;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.activity.monitor.MonitorTaskEditActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除监护任务
 */
public final class DeleteMonitorTaskThread extends Thread {
    final MonitorTaskEditActivity activity;
    
    private String taskId;
    
    public DeleteMonitorTaskThread(MonitorTaskEditActivity activity, String taskId) {
	this.activity = activity;
	this.taskId = taskId;
    }
    
    @Override
    public final void run() {
	Message msg = activity.handler.obtainMessage();
	msg.what = 18;
	JSONObject params = new JSONObject();
	// A JSON error is only printed, and the request is still sent with whatever keys were already
	// put.
	try {
	    IQingApplication.getInstance();
	    params.put("family_id", IQingApplication.preferences.getString("family_id", ""));
	    IQingApplication.getInstance();
	    params.put("user_id", IQingApplication.preferences.getString("id", ""));
	    params.put("task_id", taskId);
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	
	
	String response = HttpUtil.sendRequest("del_monitor_task_info", params);
	msg.obj = response;
	activity.handler.sendMessage(msg);
    }
}
