/*
 * Caches the expand icon, edit arrow, name text and status text of one task group row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupViewHolder {
	ImageView icon;
	ImageView arrow;
	TextView nameText;
	TextView statusText;
	
	final MonitorTaskAdapter adapter;
	
	GroupViewHolder(final MonitorTaskAdapter adapter) {
		this.adapter = adapter;
	}
}
