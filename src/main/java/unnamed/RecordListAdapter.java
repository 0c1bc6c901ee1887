/*
 * Base adapter for time-stamped record lists. Subclasses supply only how to read a record's time
 * and text, and getView fills the two text views of a recycled or newly inflated row from those.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn7782.iqingren.R;

import java.util.List;

/**
 * 记录列表（求助记录、摔落记录）：每行一个时间和一段内容
 */
public abstract class RecordListAdapter<T> extends BaseAdapter {
	private final Context context;
	private final List<T> records;

	protected RecordListAdapter(Context context, List<T> records) {
		this.context = context;
		this.records = records;
	}

	// 记录的时间（毫秒）
	protected abstract long timeOf(T record);

	// 记录的内容
	protected abstract String contentOf(T record);

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot is false because an AdapterView rejects addView. The parent is still
			// passed so the row gets its layout params from it.
			convertView = LayoutInflater.from(context).inflate(R.layout.familysosmsg_item, parent, false);
		}
		// Records are read by position from the list passed in, so that list's order is the
		// display order.
		T record = records.get(position);
		((TextView) convertView.findViewById(R.id.sos_msg_time)).setText(
				new DateTime(timeOf(record)).formatFullDateTimeSpaced());
		((TextView) convertView.findViewById(R.id.sos_msg_content)).setText(contentOf(record));
		return convertView;
	}
}
