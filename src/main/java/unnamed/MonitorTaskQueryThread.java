/*
 * Queries the task list on a background thread for the stored family id and the activity's user
 * id. The raw response string is posted to the activity's handler as message 19, and the list
 * handler parses it.
 */
package unnamed;

import android.os.Message;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.activity.monitor.MonitorTaskListActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class MonitorTaskQueryThread extends Thread {
	
	final MonitorTaskListActivity activity;
	
	public MonitorTaskQueryThread(final MonitorTaskListActivity activity) {
		this.activity = activity;
	}

	// 请求服务器，查询任务
	@Override
	public final void run() {
		final Message msg = activity.handler.obtainMessage();
		msg.what = 19;
		JSONObject params = new JSONObject();
		try {
			IQingApplication.getInstance();
			// The family id comes from the application's shared preferences.
			params.put("family_id", IQingApplication.preferences.getString("family_id", ""));
			params.put("user_id", MonitorTaskListActivity.getUserId(activity));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Blocks this thread until the request returns; a null result reaches the handler, which
		// then ignores the message.
		final String result = HttpUtil.sendRequest("query_monitor_task_info", params);
		final String resultStr = "response:" + result;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
