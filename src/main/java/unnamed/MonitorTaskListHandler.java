/*
 * Turns the task query response into the list screen's data on the handler's thread. For message
 * 19 with a true common return, each return_info entry becomes a task model holding its area
 * corners and latest location. The new list is stored on the activity and wrapped in a fresh
 * adapter, which is set on the list view. A false return shows an error toast; any other return
 * value is shown as a message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.cn7782.iqingren.activity.monitor.MonitorTaskListActivity;
import com.cn7782.iqingren.model.MonitorTaskModel;
import com.cn7782.iqingren.model.MyAddress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MonitorTaskListHandler extends Handler {
	
	final MonitorTaskListActivity activity;

	public MonitorTaskListHandler(final MonitorTaskListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// A null response does nothing, and the loading dialog stays up.
		if (msg.obj != null) {
			DialogUtils.dismissDialog();
			// 19 is the code set by the query thread.
			if (msg.what == 19) {
				try {
					String commonReturn = JsonUtils.getString(msg.obj.toString(), "common_return");
					if (commonReturn.equals("true")) {
						JSONArray returnInfosArray = JsonUtils.getJSONArray(msg.obj.toString(), "return_info");
						List<MonitorTaskModel> tasks = new ArrayList<MonitorTaskModel>();
						JSONObject returnInfoJson = null;
						MonitorTaskModel task = null;
						MyAddress myLastAddr = null;
						try {
							// Entries are parsed in order, so the group order matches the server's
							// array order.
							for (int i = 0; i < returnInfosArray.length(); i++) {
								returnInfoJson = returnInfosArray.getJSONObject(i);
								task = new MonitorTaskModel();
								task.setTaskId(returnInfoJson.getString("task_id"));
								task.setTaskName(returnInfoJson.getString("task_name"));
								task.setTaskType(returnInfoJson.getInt("task_type"));
								task.setBeginTime(returnInfoJson.getString("task_begin_time"));
								task.setSetTime(returnInfoJson.getLong("task_set_time"));
								task.setEndTime(returnInfoJson.getString("task_end_time"));
								task.setMonitorObject(returnInfoJson.getString("monitor_object"));
								task.setNotifyPersonStr(returnInfoJson.getString("task_notify_member"));
								
								// 区域坐标为空字符串时记为0
								Double leftTopLat = StringUtils.isEmpty(returnInfoJson.getString("task_area_left_top_lat")) ? 0:returnInfoJson.getDouble("task_area_left_top_lat")*1e6;
								Double leftTopLng = StringUtils.isEmpty(returnInfoJson.getString("task_area_left_top_lng")) ? 0:returnInfoJson.getDouble("task_area_left_top_lng")*1e6;
								Double rightBottomLat = StringUtils.isEmpty(returnInfoJson.getString("task_area_right_bottom_lat")) ? 0:returnInfoJson.getDouble("task_area_right_bottom_lat")*1e6;
								Double rightBottomLng = StringUtils.isEmpty(returnInfoJson.getString("task_area_right_bottom_lng")) ? 0:returnInfoJson.getDouble("task_area_right_bottom_lng")*1e6;
								
								// Area corners are stored as degrees times 1e6, truncated to int;
								// for example, 22.5 becomes 22500000, and an empty string becomes
								// 0.
								task.setLeftTopLat(leftTopLat.intValue());
								task.setLeftTopLng(leftTopLng.intValue());
								task.setRightBottomLat(rightBottomLat.intValue());
								task.setRightBottomLng(rightBottomLng.intValue());
								task.setStatus(returnInfoJson.getString("task_status"));
								myLastAddr = new MyAddress();
								myLastAddr.setAddress(returnInfoJson.getString("latest_addr"));
								// An empty addr_time gives a date of 0 rather than a parse
								// failure.
								Long addrTimeLong = StringUtils.isEmpty(returnInfoJson.getString("addr_time")) ? 0:returnInfoJson.getLong("addr_time");
								myLastAddr.setDate(addrTimeLong);
								
								// The latest position is kept in plain degrees; the map listener
								// scales it by 1e6 when launching the map.
								Double latestLat = StringUtils.isEmpty(returnInfoJson.getString("latest_lat")) ? 0:returnInfoJson.getDouble("latest_lat");
								Double latestLng = StringUtils.isEmpty(returnInfoJson.getString("latest_lng")) ? 0:returnInfoJson.getDouble("latest_lng");
								myLastAddr.setLat(latestLat);
								myLastAddr.setLng(latestLng);
								
								task.setLastAddr(myLastAddr);	
								tasks.add(task);
							}
						} catch (Exception e) {					
							e.toString();
						}
						// The list is stored first because the adapter counts groups from the
						// activity's list.
						MonitorTaskListActivity.setTasks(activity, tasks);
						MonitorTaskListActivity.setAdapter(activity, new MonitorTaskAdapter(activity, activity,MonitorTaskListActivity.getTasks(activity)));
						MonitorTaskListActivity.getTaskList(activity).setAdapter(MonitorTaskListActivity.getAdapter(activity));
					} else if (commonReturn.equals("false")) {
						// 服务器返回出错
						ToastUtils.showToast(activity, "服务器访问出错，请稍后重新注册");
					} else {
						// Any common return other than true or false is passed on as a message to
						// show.
						MonitorTaskListActivity.showMessage(activity, JsonUtils.getString(msg.obj.toString(), "common_return"));
					}
				} catch (JSONException e) {
					e.getMessage();
				}	
			}
		}
	}
}
