/*
 * Resets the activity's expanded-group record to -1 on every group header click and returns false,
 * so the list still does its default expand or collapse.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.cn7782.iqingren.activity.monitor.MonitorTaskListActivity;

public final class MonitorTaskGroupClickListener implements ExpandableListView.OnGroupClickListener {
	
	final MonitorTaskListActivity activity;
	
	public MonitorTaskGroupClickListener(MonitorTaskListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onGroupClick(
			android.widget.ExpandableListView parent, View v,
			int groupPosition, long id) {
		
		// On expand, the expand listener then records the real position; on collapse, -1 stays,
		// which the map listener treats as no task selected.
		MonitorTaskListActivity.setExpandedGroup(activity, -1);
		
        return false;
	}
}
