/*
 * Opens the task edit screen in mode 2 for the task at a fixed group position. The task object is
 * passed as a serializable extra under DATA, with request code 2.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cn7782.iqingren.activity.monitor.MonitorTaskEditActivity;

import java.io.Serializable;

// 按钮点击监听，点击后进入任务编辑页面，
final class MonitorTaskEditClickListener implements View.OnClickListener {
	
	final MonitorTaskAdapter adapter;
	
	/**
	 * Group position captured when the row was bound; the task is looked up in adapter.tasks only
	 * at click time.
	 */
	private final int position;
	
	
	MonitorTaskEditClickListener(MonitorTaskAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(adapter.activity, MonitorTaskEditActivity.class);
		intent.putExtra("MODE", 2);
		Bundle bundle = new Bundle();
		// The cast requires the task model to be Serializable, or the bundle cannot carry it.
		bundle.putSerializable("DATA", (Serializable) adapter.tasks.get(position));
		intent.putExtras(bundle);
		adapter.activity.startActivityForResult(intent, 2);
	}
}
