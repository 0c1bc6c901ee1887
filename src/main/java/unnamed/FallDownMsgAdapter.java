package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.falldown.FallDownMsgsActivity;
import com.cn7782.iqingren.model.FallDownMsg;

import java.util.List;

/**
 * 摔落告警记录列表：告警时间，以及谁在哪里疑似摔落
 */
public final class FallDownMsgAdapter extends BaseAdapter {
	private final FallDownMsgsActivity activity;
	private final List<FallDownMsg> fallDownMsgs;

	public FallDownMsgAdapter(FallDownMsgsActivity activity, List<FallDownMsg> fallDownMsgs) {
		this.activity = activity;
		this.fallDownMsgs = fallDownMsgs;
	}

	@Override
	public int getCount() {
		return fallDownMsgs.size();
	}

	@Override
	public Object getItem(int position) {
		return fallDownMsgs.get(position);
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
		FallDownMsg msg = fallDownMsgs.get(position);
		((TextView) convertView.findViewById(R.id.sos_msg_time)).setText(
				new DateTime(Long.parseLong(msg.getFall_time())).formatFullDateTimeSpaced());
		((TextView) convertView.findViewById(R.id.sos_msg_content)).setText(
				msg.getFall_come_from() + "在" + msg.getInfo_content() + "附近疑似发生摔落");
		return convertView;
	}
}
