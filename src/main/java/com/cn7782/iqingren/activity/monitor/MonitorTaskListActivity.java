/*
 * Lists monitoring tasks in an expandable list, either for the logged-in user or, when the ID
 * extra names someone else, for that member in view-only mode. onCreate binds an empty task list
 * to an adapter, then a loading dialog and MonitorTaskQueryThread fetch the tasks. Its static
 * methods let code holding the activity swap the list and adapter and track the expanded group.
 * Adding a task opens MonitorTaskEditActivity in add mode, and returning results either reload
 * from the server or patch the in-memory list and rebuild the adapter.
 */
package com.cn7782.iqingren.activity.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.FamilyMember;
import com.cn7782.iqingren.model.MonitorTaskModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.DialogUtils;
import unnamed.FamilyMemberDao;
import unnamed.MonitorTaskAdapter;
import unnamed.MonitorTaskGroupClickListener;
import unnamed.MonitorTaskGroupExpandListener;
import unnamed.MonitorTaskListHandler;
import unnamed.MonitorTaskQueryThread;

public class MonitorTaskListActivity extends BaseActivity implements
		View.OnClickListener {

	public Handler handler = new MonitorTaskListHandler(this);

	private View rootView;
	private ExpandableListView taskList;
	private List<MonitorTaskModel> tasks;
	private MonitorTaskAdapter adapter;
	private boolean viewingOther = false; // 是否是查询他人信息
	private String userId = ""; // 正在查询对象id
	/**
	 * -1 is the value held while no group is expanded.
	 */
	private int expandedGroup = -1; //当前展开的组

	/**
	 * Read by the name helpers; onCreate fills it from the DAO before the task query starts.
	 */
	private List<FamilyMember> members = new ArrayList<FamilyMember>();

	public static void showMessage(MonitorTaskListActivity activity, String message) {
		activity.handleServerState(message);
	}

	public static void setAdapter(MonitorTaskListActivity activity, MonitorTaskAdapter adapter) {
		activity.adapter = adapter;
	}

	public static MonitorTaskAdapter getAdapter(MonitorTaskListActivity activity) {
		return activity.adapter;
	}

	public static ExpandableListView getTaskList(MonitorTaskListActivity activity) {
		return activity.taskList;
	}

	public static boolean isViewingOther(MonitorTaskListActivity activity) {
		return activity.viewingOther;
	}

	public static String getUserId(MonitorTaskListActivity activity) {
		return activity.userId;
	}

	public static List<MonitorTaskModel> getTasks(MonitorTaskListActivity activity) {
		return activity.tasks;
	}

	public static void setTasks(MonitorTaskListActivity activity, List<MonitorTaskModel> tasks) {
		activity.tasks = tasks;
	}

	public static void setExpandedGroup(MonitorTaskListActivity activity, int group) {
		activity.expandedGroup = group;
	}

	public static int getExpandedGroup(MonitorTaskListActivity activity) {
		return activity.expandedGroup;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.monitor_task_list);
		rootView = contentView;

		IQingApplication.getInstance();
		String myId = IQingApplication.preferences.getString("id", "");
		String userId = getIntent().getStringExtra("ID");
		// A missing ID extra, or one equal to the logged-in id, means the user's own tasks are
		// shown; either way userId ends up holding the member whose tasks are listed.
		if (userId != null && !myId.equals(userId)) {
			viewingOther = true;
			this.userId = userId;
		} else {
			viewingOther = false;
			this.userId = myId;
		}

		setTitleText("监护任务");
		setRightButtonText("新增");

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		// The adapter is bound to this empty list first; setTasks and setAdapter let the result
		// path replace both.
		tasks = new ArrayList<MonitorTaskModel>();
		taskList = (ExpandableListView) rootView
				.findViewById(R.id.monitorTaskListView);
		adapter = new MonitorTaskAdapter(this, this, tasks);
		taskList.setAdapter(adapter);

		View footer = LinearLayout.inflate(this,
				R.layout.empty_foot_layout, null);
		footer.findViewById(R.id.empty_foot_layout_txt);
		Button addTaskButton = (Button) footer.findViewById(R.id.empty_foot_layout_btn);
		addTaskButton.setOnClickListener(this);

		// The footer holds a second add button, which onClick handles the same way as the title
		// bar's right button.
		taskList.addFooterView(footer);

		taskList.setOnGroupClickListener(new MonitorTaskGroupClickListener(
				this));

		taskList.setOnGroupExpandListener(new MonitorTaskGroupExpandListener(
				this));

		// Tasks cannot be added for another member, so both add buttons are hidden.
		if (viewingOther) {
			rightButton.setVisibility(View.INVISIBLE);
			addTaskButton.setVisibility(View.INVISIBLE);
		}

		FamilyMemberDao dao = new FamilyMemberDao(this);
		// Members are loaded before loadTasks starts the query.
		members = dao.queryMembers(false);
		loadTasks();
	}

	/**
	 * Shows the loading dialog and starts the query thread with this activity; it is called again
	 * whenever a result needs a full reload.
	 */
	private void loadTasks() {
		DialogUtils.showMessageDialog(this,
				this.getString(R.string.loading_info));
		new MonitorTaskQueryThread(this).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		/** 新建监护任务 */
		case R.id.empty_foot_layout_btn:
		case R.id.btn_right:
			// Request code 1 marks a return from the add screen, and onActivityResult reloads
			// everything for it.
			Intent intent = new Intent(this, MonitorTaskEditActivity.class);
			intent.putExtra("MODE", 1);
			startActivityForResult(intent, 1);
			break;

		case R.id.btn_left:
			this.onBackPressed();
			break;
		}
	}

	/**
	 * Returns "我自己" for the logged-in id and founder name + "的" + user type for any other local
	 * member. It returns "" when no local member matches the id.
	 */
	public static String getMemberName(MonitorTaskListActivity activity, String memberId) {
		IQingApplication.getInstance();
		String name = IQingApplication.preferences
				.getString("founderName", "");

		IQingApplication.getInstance();
		String id = IQingApplication.preferences
				.getString("id", "");

		String result = "";
		for (FamilyMember m : activity.members) {
			if (m.getId().equals(memberId)) {
				if (m.getId().equals(id)) {
					result = "我自己";
				} else {
					result = name + "的" + m.getUser_type();
				}
				break;
			}
		}

		return result;
	}

	/**
	 * Uses the same lookup as getMemberName on a ";"-separated id string and joins the labels with
	 * commas in members order. Ids without a matching member are skipped.
	 */
	public static String getNotifyPersonNames(MonitorTaskListActivity activity, String personIds) {
		IQingApplication.getInstance();
		String name = IQingApplication.preferences
				.getString("founderName", "");

		IQingApplication.getInstance();
		String id = IQingApplication.preferences
				.getString("id", "");

		StringBuffer result = new StringBuffer();
		String[] ps = personIds.split(";");
		for (FamilyMember m : activity.members) {
			for (String pid : ps) {
				if (m.getId().equals(pid)) {
					if (m.getId().equals(id)) {
						result.append("我自己,");
					} else {
						result.append(name + "的" + m.getUser_type() + ",");
					}
					break;
				}
			}

		}
		return result.length() == 0 ? "" : result.substring(0, result.length() - 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 1) {
			// 新增或收修改完成
			loadTasks();
		} else if (resultCode == RESULT_OK && requestCode == 2) {
			// 修改、删除、暂停或继续完成
			String taskId = data.getStringExtra("TASK_ID");
			// Request 2 results carry TASK_ID and OP; only MODIFY triggers a server reload, and
			// the other operations edit the loaded list directly.
			String op = data.getStringExtra("OP");
			if (op.equals("MODIFY")) {
				loadTasks();
			} else {
				if (op.equals("DELETE")) {
					// Removes only the first task with the matching id.
					for (int i = 0; i < tasks.size(); i++) {
						MonitorTaskModel m = tasks.get(i);
						if (m.getTaskId().equals(taskId)) {
							tasks.remove(i);
							break;
						}
					}
				} else if (op.equals("PAUSE")) {
					// 暂停选择任务
					for (int i = 0; i < tasks.size(); i++) {
						MonitorTaskModel m = tasks.get(i);
						if (m.getTaskId().equals(taskId)) {
							// "2" is the status the edit screen treats as paused.
							m.setStatus("2");
							break;
						}
					}
				} else if (op.equals("CONTINUE")) {
					// 继续任务
					for (int i = 0; i < tasks.size(); i++) {
						MonitorTaskModel m = tasks.get(i);
						if (m.getTaskId().equals(taskId)) {
							// Continuing resets the status to "0".
							m.setStatus("0");
							break;
						}
					}
				}
				// A new adapter over the changed list is set so the rows redraw; this also runs
				// for an unrecognised OP, with the list unchanged.
				adapter = new MonitorTaskAdapter(this, this, tasks);
				taskList.setAdapter(adapter);
			}
		}
	}

}
