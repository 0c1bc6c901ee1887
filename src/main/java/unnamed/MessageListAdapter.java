/*
 * BaseAdapter with two view types over a LinkedList of FamilyMessage. The list is held by
 * reference, not copied, so changes made to it appear on the next refresh. Each row's type comes
 * from comparing the message's user_id with the stored preference id. getView inflates the
 * matching layout only when no recycled view is passed in.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.message.FamilyMessagesActivity;
import com.cn7782.iqingren.model.FamilyMessage;
import com.cn7782.iqingren.view.PullToRefreshListView;

import java.util.LinkedList;

/**
 * 家庭留言列表：自己的留言在右侧，家人的留言在左侧
 */
public final class MessageListAdapter extends BaseAdapter {
	private final FamilyMessagesActivity activity;
	private final LinkedList<FamilyMessage> messages;

	public MessageListAdapter(FamilyMessagesActivity activity, LinkedList<FamilyMessage> messages,
			PullToRefreshListView listView) {
		this.activity = activity;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		// LinkedList.get walks the list, so each lookup costs time that grows with position.
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is just the position, so ids shift when messages are inserted before a row.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns (0 and 1), so that
		// ListView recycles left and right rows separately.
		return 2;
	}

	// 0: 家人的留言, 1: 自己的留言
	@Override
	public int getItemViewType(int position) {
		// The preference is read on every call, so a changed login id takes effect on the next
		// layout pass.
		String userId = IQingApplication.preferences.getString("id", "");
		return userId.equals(messages.get(position).getUser_id()) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as-is, which is only correct because ListView passes back
		// views of the same type.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(getItemViewType(position) == 1
					? R.layout.famliymessages_item_right : R.layout.famliymessages_item_left, parent, false);
		}
		FamilyMessage message = messages.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(message.getUser_type());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(message.getMsg_content());
		return convertView;
	}
}
