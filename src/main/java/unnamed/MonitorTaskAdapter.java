/*
 * Binds the monitor task list to an expandable list. Each task is a group row showing its name, a
 * status label and an expand icon, and each group has eight fixed detail rows built from that
 * task's fields. Group rows carry a listener that opens the edit screen for that position. Detail
 * rows carry a listener that opens the map when the safety-area row is tapped. Row counts come
 * from the activity's task list, while row contents come from the list given to the constructor;
 * the list handler builds the adapter from that same activity list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.monitor.MonitorTaskListActivity;
import com.cn7782.iqingren.model.MonitorTaskModel;

import java.util.List;

public final class MonitorTaskAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Owning list screen; it serves the member name lookups and the viewing mode, and the click
	 * listeners use it to start screens.
	 */
	final MonitorTaskListActivity activity;
	
	private Context context;
	
	private LayoutInflater inflater;
	
	/**
	 * List read by position in both bind methods and by both click listeners.
	 */
	List<MonitorTaskModel> tasks;

	public MonitorTaskAdapter(MonitorTaskListActivity activity, Context context, List tasks) {
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.tasks = tasks;
	}
	
	@Override
	public final int getGroupCount() {
		// Counts groups from the activity's current list rather than from the tasks field.
		return MonitorTaskListActivity.getTasks(activity).size();
	}
	@Override
	public final int getChildrenCount(int groupPosition) {
		// Fixed at eight, one per childPosition case 0 to 7 in getChildView; adding a detail row
		// means raising this and adding a case.
		return 8;
	}
	
	@Override
	public final Object getGroup(int groupPosition) {
		return MonitorTaskListActivity.getTasks(activity).get(groupPosition);
	}
	
	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		// Detail rows have no backing objects; getChildView reads the group's task directly.
		return null;
	}
	
	@Override
	public final long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds reports false.
		return groupPosition;
	}
	
	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder group = new GroupViewHolder(this);
		// A fresh holder is kept only when a row is inflated; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.monitor_task_group_item, null);
			convertView.setTag(group);
			group.icon = (ImageView) convertView.findViewById(R.id.group_icon);
			group.arrow = (ImageView) convertView.findViewById(R.id.group_arrow);
			// The arrow is made invisible, not gone, so the row layout keeps its space; this runs
			// only at inflation time.
			if (MonitorTaskListActivity.isViewingOther(activity)) {
				group.arrow.setVisibility(View.INVISIBLE);
			}
			group.nameText = (TextView) convertView.findViewById(R.id.group_name_text);
			group.statusText = (TextView) convertView.findViewById(R.id.group_status_text);
		} else {
			group = (GroupViewHolder) convertView.getTag();
		}
		MonitorTaskModel task = tasks.get(groupPosition);
		group.nameText.setText(task.getTaskName());
		
		// Status "1", "2" and "0" map to the abnormal, paused and normal labels; any other value
		// leaves whatever text a recycled row last held.
		if (task.getStatus().equals("1")) {// 异常
			group.statusText.setText("异常");
		} else if(task.getStatus().equals("2")){ // 暂停
			group.statusText.setText("暂停");
		} else if (task.getStatus().equals("0")) {
			group.statusText.setText("正常");
		}
		
		// The icon shows the expanded or collapsed arrow to match the group's current state.
		if (isExpanded) {
			group.icon.setImageResource(R.drawable.expanded_arrow);
		} else {
			group.icon.setImageResource(R.drawable.collapsed_arrow);
		}
		// 重新编辑监护任务
		group.arrow.setOnClickListener(new MonitorTaskEditClickListener(this, groupPosition));
		// A new edit listener is attached on every bind, so it always carries the position this
		// row currently shows.
		return convertView;
	}
	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder child = new ChildViewHolder(this);
		if (convertView == null || convertView.getTag() != child) {
			convertView = inflater.inflate(R.layout.monitor_task_child_item, null);
			convertView.setTag(child);
			child.title = (TextView) convertView.findViewById(R.id.child_title);
			child.value = (TextView) convertView.findViewById(R.id.child_value);
		} else {
			child = (ChildViewHolder) convertView.getTag();
		}
		MonitorTaskModel task = tasks.get(groupPosition);
		// Each position shows one field of the same task: 0 set time, 1 cycle type, 2 begin, 3
		// end, 4 monitored member, 5 notified people, 6 map link, 7 last address.
		if (childPosition == 0) {
			child.title.setText("创建时间:");
			// The set time is the long read from task_set_time, formatted as a full date and time.
			DateTime dt = new DateTime(task.getSetTime());
			child.value.setText(dt.formatFullDateTimeCn());
		} else if (childPosition == 1) {
			child.title.setText("循环类型:");
			String str = null;
			// Task type 0 shows the cycle string; any other value shows the non-cycle string.
			if (task.getTaskType() == 0) {
				str = activity.getResources().getString(R.string.monitor_map_cycle_mark);
			} else {
				str = activity.getResources().getString(R.string.monitor_map_uncycle_mark);
			}
			child.value.setText(str);
		} else if (childPosition == 2) {
			child.title.setText("开始时间:");
			child.value.setText(task.getBeginTime());
		} else if (childPosition == 3) {
			child.title.setText("结束时间:");
			child.value.setText(task.getEndTime());
		} else if (childPosition == 4) {
			child.title.setText("监护对象:");
			// The monitor object string is resolved to a display name through the activity.
			child.value.setText(MonitorTaskListActivity.getMemberName(activity, task.getMonitorObject()));
		} else if (childPosition == 5) {
			child.title.setText("通知家人:");
			// The stored notify-person string is turned into a readable list of names by the
			// activity.
			String notifyMemberText = MonitorTaskListActivity.getNotifyPersonNames(activity, task.getNotifyPersonStr());
			child.value.setText(notifyMemberText);
		} else if (childPosition == 6) {
			child.title.setText("安全区域:");
			child.value.setText("点击查看地图");
		} else if (childPosition == 7) {
			child.title.setText("最近记录:");
			// Reads the address of the last-location record that the list handler builds for every
			// task.
			child.value.setText(task.getLastAddr().getAddress());
		}
		// Every detail row gets the map listener; it acts only on the row whose title is the
		// safety-area label.
		convertView.setOnClickListener(new MonitorTaskMapClickListener(this));
		return convertView;
	}
	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
