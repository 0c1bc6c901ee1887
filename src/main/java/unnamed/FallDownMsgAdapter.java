/*
 * Supplies RecordListAdapter with the time and the text for each FallDownMsg.
 */
package unnamed;

import com.cn7782.iqingren.activity.falldown.FallDownMsgsActivity;
import com.cn7782.iqingren.model.FallDownMsg;

import java.util.List;

/**
 * 摔落告警记录列表：告警时间，以及谁在哪里疑似摔落
 */
public final class FallDownMsgAdapter extends RecordListAdapter<FallDownMsg> {
	public FallDownMsgAdapter(FallDownMsgsActivity activity, List<FallDownMsg> fallDownMsgs) {
		super(activity, fallDownMsgs);
	}

	@Override
	protected long timeOf(FallDownMsg msg) {
		// fall_time must be a numeric string; anything else throws NumberFormatException.
		return Long.parseLong(msg.getFall_time());
	}

	@Override
	protected String contentOf(FallDownMsg msg) {
		// For example, a message from A at place X gives A在X附近疑似发生摔落.
		return msg.getFall_come_from() + "在" + msg.getInfo_content() + "附近疑似发生摔落";
	}
}
