/*
 * Plugs family SOS records into the generic RecordListAdapter, which asks each item for its
 * timestamp through timeOf and its text through contentOf.
 */
package unnamed;

import com.cn7782.iqingren.activity.sos.FamilySosMsgActivity;
import com.cn7782.iqingren.model.FamilySosMsg;

import java.util.List;

/**
 * 家庭求助记录列表：求助时间和求助内容
 */
public final class FamilySosMsgAdapter extends RecordListAdapter<FamilySosMsg> {
	public FamilySosMsgAdapter(FamilySosMsgActivity activity, List<FamilySosMsg> sosMessages) {
		super(activity, sosMessages);
	}

	@Override
	protected long timeOf(FamilySosMsg sosMsg) {
		return sosMsg.getSos_time();
	}

	@Override
	protected String contentOf(FamilySosMsg sosMsg) {
		return sosMsg.getSos_msg();
	}
}
