/*
 * Sends a pause-or-continue request for one task on a background thread. The raw response is
 * posted to the edit activity's handler as message 20.
 */
package unnamed;

import android.os.Message;

import com.cn7782.iqingren.activity.monitor.MonitorTaskEditActivity;

import org.json.JSONException;
import org.json.JSONObject;

// 暂停或继续任务
public final class PauseTaskThread extends Thread {
	
	final MonitorTaskEditActivity activity;
	
	private String taskId;
	
	/**
	 * When true, the task is paused; when false, it is continued.
	 */
	private boolean pause;
		
	public PauseTaskThread(MonitorTaskEditActivity activity, boolean pause,String taskId) {
		this.activity = activity;
		this.pause = pause;
		this.taskId = taskId;
	}
	
	@Override
	public final void run() {
		Message msg = activity.handler.obtainMessage();
		msg.what = 20;
		JSONObject params = new JSONObject();
		try {
			params.put("task_id", taskId);
			// Pause sends "0" and continue sends "1".
			if(pause){
				params.put("pause_or_continue", "0");
			}else{
				params.put("pause_or_continue", "1");
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = HttpUtil
				.sendRequest("pause_or_continue_task_info", params);
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}

}
