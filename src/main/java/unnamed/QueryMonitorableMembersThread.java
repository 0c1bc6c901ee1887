/*
 * Runs on a worker thread to query which family members the current user may monitor, sending only
 * the user id from preferences. It passes the raw reply to the edit activity's handler under code
 * 21, where MonitorTaskHandler fills objectMembers and opens the picker.
 */
package unnamed;

import android.os.Message;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.activity.monitor.MonitorTaskEditActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询可监护家人信息
 */
public final class QueryMonitorableMembersThread extends Thread {
    final MonitorTaskEditActivity activity;
    
    public QueryMonitorableMembersThread(MonitorTaskEditActivity activity) {
	this.activity = activity;
    }
    
    @Override
    public final void run() {
	Message msg = activity.handler.obtainMessage();
	msg.what = 21;
	JSONObject params = new JSONObject();
	try {
	    IQingApplication.getInstance();
	    params.put("user_id", IQingApplication.preferences.getString("id", ""));
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	
        
        String response = HttpUtil.sendRequest("query_monitorable_members_info", params);
        msg.obj = response;
        activity.handler.sendMessage(msg);
    }
}
