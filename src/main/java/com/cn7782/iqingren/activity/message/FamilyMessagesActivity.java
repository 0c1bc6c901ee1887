/*
 * Shows a family's message list and lets the user post to it. Each server call is a RequestTask
 * handed to RequestDispatcher with an integer id. The same id picks the JSON body in buildRequest
 * and the branch in onResult: 1 loads the first page, 2 loads an older page from lastMsgDate, and
 * 3 posts the text in inputEdit. The messages list is shared by all three branches and shown
 * through one adapter. That adapter is made by a successful id 1 result, so ids 2 and 3 rely on
 * that result having arrived first.
 */
package com.cn7782.iqingren.activity.message;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.FamilyMessage;
import com.cn7782.iqingren.view.PullToRefreshListView;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

import unnamed.FamilyMessageListToken;
import unnamed.FamilyMessageListTypeToken;
import unnamed.FamilyMessagesRefreshCallback;
import unnamed.HttpUtil;
import unnamed.JsonUtils;
import unnamed.DialogUtils;
import unnamed.MessageListAdapter;
import unnamed.OnResponseListener;
import unnamed.RequestDispatcher;
import unnamed.RequestTask;
import unnamed.ActivityCallback;
import unnamed.ToastUtils;

public class FamilyMessagesActivity extends BaseActivity implements
		OnClickListener, OnResponseListener, ActivityCallback {

	private View rootView;
	private PullToRefreshListView listView;
	private EditText inputEdit;
	private Button sendButton;

	/**
	 * Display order of the list: loaded pages are pushed at the head and sent messages go at the
	 * tail.
	 */
	private LinkedList<FamilyMessage> messages;
	private MessageListAdapter adapter;
	/**
	 * msg_date of the message at the head of messages, parsed as a long and sent as base_time for
	 * id 2; it stays 0 until a non-empty page arrives.
	 */
	private long lastMsgDate;

	/**
	 * Most recently created request, replaced on each send and also reachable through the static
	 * getTask and setTask.
	 */
	private RequestTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_family_messages);
		rootView = contentView;
		messages = new LinkedList<FamilyMessage>();

		setTitleText("家庭留言");
		leftButton.setOnClickListener(this);
		hideRightButton();
		listView = (PullToRefreshListView) rootView.findViewById(R.id.carname_list_item_expandable_lv);
		inputEdit = (EditText) rootView.findViewById(R.id.post_edit);
		sendButton = (Button) rootView.findViewById(R.id.send_msg_btn);
		sendButton.setOnClickListener(this);

		// The first page is requested as soon as the views are found; this activity is passed to
		// the task both as listener and as request source.
		task = new RequestTask<String>(this, this,
				DialogUtils.createDialog(this, R.string.get_message_loading));
		RequestDispatcher.dispatch(1, task);
		listView.setOnRefreshListener(new FamilyMessagesRefreshCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_msg_btn:
			// Only zero-length input is refused, so whitespace-only text is still sent; the text
			// itself is read in buildRequest, not passed with the id.
			if (inputEdit.getText().toString().length() == 0) {
				ToastUtils.showToast(this, "请您输入留言内容");
			} else {
				task = new RequestTask<String>(this, this, DialogUtils.createDialog(this, R.string.send_message));
				RequestDispatcher.dispatch(3, task);
			}
			break;
		case R.id.btn_left:
			this.onBackPressed();
			break;
		}
	}

	@Override
	public final void onResult(int id, Object result) {
		String s = (String) result;
		try {
			String returnCode = JsonUtils.getCommonReturn(s);

			// Only a "true" return code reaches the id switch. Any other code goes to
			// handleServerState, and the list is left unchanged, its pull-down header closed.
			if (returnCode.equals("true")) {
				switch (id) {
				case 1:// get_message_loading
					if (listView != null) {
						listView.onRefreshComplete();
					}

					Gson gson1 = new Gson();
					Type messageListType = new FamilyMessageListTypeToken(this).getType();
					List<FamilyMessage> newestMessages = gson1.fromJson(JsonUtils.getJSONArrayString(s, "return_info"), messageListType);
					// The last server item's msg_date becomes base_time for id 2. An empty list
					// keeps lastMsgDate and still attaches the adapter.
					if (newestMessages.size() > 0) {
						lastMsgDate = Long.parseLong(newestMessages.get(newestMessages.size() - 1).getMsg_date());
					}
					// Walks the page from its end, so on an empty list a server page [A, B, C]
					// becomes [C, B, A] and lastMsgDate is C's date, the item now at the head.
					for (int i = newestMessages.size() - 1; i >= 0; i--) {
						messages.add(newestMessages.get(i));
					}

					// A new adapter is built on every id 1 result; setSelection with the list size
					// moves to the last row.
					adapter = new MessageListAdapter(this, messages, listView);
					listView.attachAdapter(adapter);
					listView.setSelection(messages.size());
					break;
				case 2:// get_more_message
					if (listView != null) {
						listView.onRefreshComplete();
					}

					Gson gson2 = new Gson();
					Type olderMessageListType = new FamilyMessageListToken(this).getType();
					List<FamilyMessage> olderMessages = gson2.fromJson(JsonUtils.getJSONArrayString(s, "return_info"), olderMessageListType);
					if (olderMessages.size() > 0) {
						lastMsgDate = Long.parseLong(olderMessages.get(olderMessages.size() - 1).getMsg_date());
					}
					// Each item is pushed at the head in turn, so a page [D, E] before [C, B, A]
					// gives [E, D, C, B, A]; E, the last server item, matches the new lastMsgDate.
					for (FamilyMessage familyMessage : olderMessages) {
						messages.addFirst(familyMessage);
					}
					adapter.notifyDataSetChanged();
					break;
				case 3:// send_msg
					Gson gson3 = new Gson();
					// The server returns the stored message, which is appended at the tail; the
					// input is cleared only after this success.
					FamilyMessage message = gson3.fromJson(JsonUtils.getReturnInfoString(s), FamilyMessage.class);
					messages.addLast(message);
					inputEdit.setText("");
					adapter.notifyDataSetChanged();
					listView.setSelection(messages.size());
					break;
				}
			} else {
				listView.onRefreshComplete();
				handleServerState(returnCode);
			}

		} catch (Exception e) {
			String test = "e" + e.toString();
		}
	}

	@Override
	public final Object getRequest(int id) {
		return buildRequest(id);
	}

	public String buildRequest(int id) {
		// Returns null for an id other than 1, 2 or 3, and also when building or sending throws,
		// because json is then never assigned.
		String json = null;
		JSONObject temp = null;
		try {
			switch (id) {
			case 1:// get_message
				temp = new JSONObject();
				temp.put("family_id", IQingApplication.getInstance().preferences.getString("family_id", ""));
				temp.put("user_id", IQingApplication.getInstance().preferences.getString("id", ""));
				temp.put("func_id", "1000");
				temp.put("query_type", 0);
				// Ids 1 and 2 differ only in base_time: the current time here and lastMsgDate for
				// id 2; missing preferences fall back to empty strings.
				temp.put("base_time", System.currentTimeMillis());
				temp.put("msg_count", 20);
				json = HttpUtil.sendRequest("getmsg_info", temp);
				break;
			case 2:// get_more_message
				temp = new JSONObject();
				temp.put("family_id", IQingApplication.getInstance().preferences.getString("family_id", ""));
				temp.put("user_id", IQingApplication.getInstance().preferences.getString("id", ""));
				temp.put("func_id", "1000");
				temp.put("query_type", 0);
				temp.put("base_time", lastMsgDate);
				temp.put("msg_count", 20);
				json = HttpUtil.sendRequest("getmsg_info", temp);
				break;
			case 3:// send_msg
				temp = new JSONObject();
				temp.put("user_id", IQingApplication.getInstance().preferences.getString("id", ""));
				temp.put("msg_content", inputEdit.getText().toString());
				temp.put("msg_date", System.currentTimeMillis());
				temp.put("family_id", IQingApplication.getInstance().preferences.getString("family_id", ""));
				temp.put("func_id", "1000");
				json = HttpUtil.sendRequest("addmsg_info", temp);
				break;
			}
		} catch (Exception e) {
		}

		return json;
	}

	public static RequestTask getTask(FamilyMessagesActivity activity) {
		return activity.task;
	}

	public static void setTask(FamilyMessagesActivity activity, RequestTask task) {
		activity.task = task;
	}
}
