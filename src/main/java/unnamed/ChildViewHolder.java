/*
 * Caches the title and value text views of one task detail row.
 */
package unnamed;

import android.widget.TextView;

// 缓存树内容View
final class ChildViewHolder {
	TextView title,value;
	
	final MonitorTaskAdapter adapter;
	
	ChildViewHolder(MonitorTaskAdapter adapter) {
		this.adapter = adapter;
	}
}
