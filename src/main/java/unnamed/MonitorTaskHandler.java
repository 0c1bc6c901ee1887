/*
 * Runs on the edit activity's thread and turns the raw server replies from the worker threads into
 * UI actions. Code 17 handles saves, 18 deletes, 20 status changes and 21 the monitorable-member
 * query. Every branch reads "common_return": "true" means success, "false" shows a generic error
 * toast, and any other value is shown as the message text. Successful save, delete and status
 * branches return TASK_ID and OP to the caller and finish, so the list screen can update its row.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.activity.monitor.MonitorTaskEditActivity;
import com.cn7782.iqingren.activity.monitor.MonitorTaskListActivity;
import com.cn7782.iqingren.model.FamilyMember;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler里面处理接收到的消息的内容
 */
public final class MonitorTaskHandler extends Handler {
    final MonitorTaskEditActivity activity;

    public MonitorTaskHandler(MonitorTaskEditActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
	// A message with a null obj is ignored completely, and the progress dialog is not dismissed
	// for it.
	if (msg.obj != null) {
	    DialogUtils.dismissDialog();
	    if (msg.what == 17) {
		try {
		    // A reply that fails to parse lands in the catch below, where the error text is read
		    // and dropped, so the user sees nothing.
		    if (JsonUtils.getString(msg.obj.toString(), "common_return").equals("true")) {
			ToastUtils.showToast(activity, "监护任务提交成功！");
			//来源为1时，跳转到监护列表页面
			if (MonitorTaskEditActivity.getFromSource(activity) == 1) {
			    IQingApplication.getInstance();
			    String familyId = IQingApplication.preferences.getString("id", "");
			    Intent i = new Intent(activity, MonitorTaskListActivity.class);
			    i.putExtra("ID", familyId);
			    activity.startActivity(i);
			} else {
			    //告知监护列表页面刷新监护任务信息
			    Intent data = new Intent();
			    data.putExtra("TASK_ID", MonitorTaskEditActivity.getTask(activity).getTaskId());
			    data.putExtra("OP", "MODIFY");
			    activity.setResult(Activity.RESULT_OK, data);
			}
			activity.finish();
		    } else if (JsonUtils.getString(msg.obj.toString(), "common_return")
			    .equals("false")) {
			ToastUtils.showToast(activity, "服务器访问出错，请稍后再试!");
		    } else {
			MonitorTaskEditActivity.showMessage(activity, JsonUtils.getString(msg.obj.toString(), "common_return"));
		    }
		} catch (JSONException e) {
		    String errorMessage = e.getMessage();
		}
	    } else if (msg.what == 18) {
		try {
		    if (JsonUtils.getString(msg.obj.toString(), "common_return").equals("true")) {
			ToastUtils.showToast(activity, "监护删除成功！");
			//告知监护列表页面删除当前任务
			Intent data = new Intent();
			// The caller gets OP DELETE with the task id, so it can drop that row.
			data.putExtra("TASK_ID", MonitorTaskEditActivity.getTask(activity).getTaskId());
			data.putExtra("OP", "DELETE");
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		    } else if (JsonUtils.getString(msg.obj.toString(), "common_return").equals("false")) {
			ToastUtils.showToast(activity, "服务器访问出错，请稍后再试!");
		    } else {
			MonitorTaskEditActivity.showMessage(activity, JsonUtils.getString(msg.obj.toString(), "common_return"));
		    }
		} catch (JSONException e) {
		    String errorMessage = e.getMessage();
		}
	    } else if (msg.what == 20) {
		try {
		    if (JsonUtils.getString(msg.obj.toString(), "common_return").equals("true")) {
			ToastUtils.showToast(activity, "监护任务状态修改成功！");
			//通知任务列表更新状态
			Intent data = new Intent();
			data.putExtra("TASK_ID", MonitorTaskEditActivity.getTask(activity).getTaskId());
			// When paused, the local task is set to status "2" and OP PAUSE; otherwise it gets "0"
			// and CONTINUE. The model changes before the result is sent.
			if (MonitorTaskEditActivity.isPaused(activity)) {
			    MonitorTaskEditActivity.getTask(activity)
			    		.setStatus("2");
			    data.putExtra("OP", "PAUSE");
			} else {
			    MonitorTaskEditActivity.getTask(activity)
			    		.setStatus("0");
			    data.putExtra("OP", "CONTINUE");
			}
			    
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		    } else if (JsonUtils.getString(msg.obj.toString(), "common_return").equals("false")) {
			ToastUtils.showToast(activity, "服务器访问出错，请稍后再试!");
		    } else {
			MonitorTaskEditActivity.showMessage(activity, JsonUtils.getString(msg.obj.toString(), "common_return"));
		    }
		} catch (JSONException e) {
		    String errorMessage = e.getMessage();
		}
	    } else if (msg.what == 21) {
		try {
		    if (JsonUtils.getString(msg.obj.toString(), "common_return").equals("true")) {
			JSONArray array = JsonUtils.getJSONArray(msg.obj.toString(), "return_info");
			try {
			    //取到了家人信息，之后按照其中的ID信息，从成员列表中得到对应的FamilyMember对象
			    MonitorTaskEditActivity.getObjectMembers(activity).clear();
			    for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				String memberId = json.getString("user_id");
				for (FamilyMember member : (List<FamilyMember>) MonitorTaskEditActivity.getMembers(activity)) {
				    if (member.getId().equals(memberId)) {
					MonitorTaskEditActivity.getObjectMembers(activity).add(member);
					break;
				    }
				}
			    }
			    // An empty result shows a toast instead of the picker.
			    if (MonitorTaskEditActivity.getObjectMembers(activity).size() > 0) {
				MonitorTaskEditActivity.showMonitorObjectPicker(activity);
			    } else {
				ToastUtils.showToast(activity, "没有可监护家人！");
			    }
			} catch (Exception e) {
			    // Any failure in the loop is swallowed, leaving objectMembers partly filled and no
			    // picker shown.
			    e.toString();
			}    
		    } else if (JsonUtils.getString(msg.obj.toString(), "common_return")
			    .equals("false")) {
			ToastUtils.showToast(activity, "服务器访问出错，请稍后再试!");
		    } else {
			MonitorTaskEditActivity.showMessage(activity, JsonUtils.getString(msg.obj.toString(), "common_return"));
		    }
		} catch (JSONException e) {
	            String errorMessage = e.getMessage();
		}
	    }
	}
    }
}
