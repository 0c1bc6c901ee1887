/*
 * Opens the map dialog screen when the safety-area detail row is tapped, using the task recorded
 * by the expand listener. Taps on any other row are ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.cn7782.iqingren.activity.monitor.MapViewDialogAct;
import com.cn7782.iqingren.activity.monitor.MonitorTaskListActivity;
import com.cn7782.iqingren.model.MonitorTaskModel;

// 点击地图，前往地图界面
final class MonitorTaskMapClickListener implements View.OnClickListener {
	
	final MonitorTaskAdapter adapter;
	
	MonitorTaskMapClickListener(MonitorTaskAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		// The tag is the holder that getChildView sets on each detail row.
		ChildViewHolder child = (ChildViewHolder) v.getTag();
		// Rows are told apart by their title text, so this label must match the one set for
		// position 6.
		if (child.title.getText().equals("安全区域:")) {
			// 选择的任务
			if (MonitorTaskListActivity.getExpandedGroup(adapter.activity) != -1) {
				// An expanded-group value of -1 means no group is open, and nothing is launched.
				Intent intent = new Intent(adapter.activity, MapViewDialogAct.class);
				MonitorTaskModel task = adapter.tasks.get(MonitorTaskListActivity.getExpandedGroup(adapter.activity));
				intent.putExtra("MODE", 1);
				// The corners are already ints scaled by 1e6 from the list handler.
				intent.putExtra("leftTopLat", task.getLeftTopLat());
				intent.putExtra("leftTopLng", task.getLeftTopLng());
				intent.putExtra("rightBottomLat", task.getRightBottomLat());
				intent.putExtra("rightBottomLng", task.getRightBottomLng());
				// Degrees are scaled here to the same 1e6 integer form as the corners; for
				// example, 22.5 is sent as 22500000.
				intent.putExtra("latestLat", (int) (task.getLastAddr().getLat()*1e6));
				intent.putExtra("latestLng", (int) (task.getLastAddr().getLng()*1e6));
				DateTime dt = new DateTime(task.getLastAddr().getDate());
				intent.putExtra("time", dt.formatMonthDayTimeCn());
				intent.putExtra("content", task.getLastAddr().getAddress());
				// Started with request code 10 in mode 1.
				adapter.activity.startActivityForResult(intent,10);
			}
		}
	}
}
