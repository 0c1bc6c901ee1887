/*
 * Keeps at most one group open: it records the newly expanded position on the activity and
 * collapses every other group.
 */
package unnamed;

import android.widget.ExpandableListView;

import com.cn7782.iqingren.activity.monitor.MonitorTaskListActivity;

public final class MonitorTaskGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	
	final MonitorTaskListActivity activity;
	
	public MonitorTaskGroupExpandListener(final MonitorTaskListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGroupExpand(int groupPosition) {
		
		// Recorded before collapsing so the map listener knows which task's area to show.
		MonitorTaskListActivity.setExpandedGroup(activity, groupPosition);
		
        for (int i = 0; i < MonitorTaskListActivity.getAdapter(activity).getGroupCount(); i++) {
			if (groupPosition != i) {// 关闭其他分组
				// Collapsing another group does not fire this expand listener, so the loop does
				// not recurse.
				MonitorTaskListActivity.getTaskList(activity).collapseGroup(i);
			}
			MonitorTaskListActivity.getTaskList(activity).setClipToPadding(true);
		}
	}
}
