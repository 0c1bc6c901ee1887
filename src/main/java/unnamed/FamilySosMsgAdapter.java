package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.sos.FamilySosMsgActivity;
import com.cn7782.iqingren.model.FamilySosMsg;

import java.util.List;

/**
 * 家庭求助记录列表：求助时间和求助内容
 */
public final class FamilySosMsgAdapter extends BaseAdapter {
	private final FamilySosMsgActivity activity;
	private final List<FamilySosMsg> sosMessages;

	public FamilySosMsgAdapter(FamilySosMsgActivity activity, List<FamilySosMsg> sosMessages) {
		this.activity = activity;
		this.sosMessages = sosMessages;
	}

	@Override
	public int getCount() {
		return sosMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return sosMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.familysosmsg_item, parent, false);
		}
		FamilySosMsg sosMsg = sosMessages.get(position);
		((TextView) convertView.findViewById(R.id.sos_msg_time)).setText(new DateTime(sosMsg.getSos_time()).formatFullDateTimeSpaced());
		((TextView) convertView.findViewById(R.id.sos_msg_content)).setText(sosMsg.getSos_msg());
		return convertView;
	}
}
