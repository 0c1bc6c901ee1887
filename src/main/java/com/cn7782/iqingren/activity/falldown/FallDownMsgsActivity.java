/*
 * Loads fall-down alarm records for the saved family and user from the server when the screen
 * opens, and shows them in a list or, when there are none, in an empty view. onCreate wires the
 * back button and dispatches request 1 through RequestDispatcher. The activity passes itself to
 * ResultCallback as both RequestDataBuilder and ResultListener. buildRequestData returns the raw
 * reply from queryFallDownRecords, and handleResponse parses the "return_info" array with Gson and
 * picks the list or the empty view.
 */
package com.cn7782.iqingren.activity.falldown;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.FallDownMsg;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import unnamed.FallDownMsgAdapter;
import unnamed.FallDownMsgListTypeToken;
import unnamed.RequestDispatcher;
import unnamed.RequestDataBuilder;
import unnamed.ResultCallback;
import unnamed.ResultListener;
import unnamed.HttpUtil;
import unnamed.JsonUtils;
import unnamed.DialogUtils;

public class FallDownMsgsActivity extends BaseActivity implements
		View.OnClickListener, ResultListener, RequestDataBuilder {
	private ListView listView;
	private TextView emptyView;
	/**
	 * Starts as an empty list and is replaced by the Gson-parsed list in handleResponse.
	 */
	private List<FallDownMsg> fallDownMsgs;
	private FallDownMsgAdapter adapter;
	private View rootView;
	private ResultCallback requestTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_falldown_msgs);
		rootView = contentView;
		fallDownMsgs = new ArrayList<FallDownMsg>();
		setTitleText("摔落告警记录");
		leftButton.setOnClickListener(this);
		hideRightButton();

		listView = (ListView) rootView.findViewById(R.id.falldown_msg_lv);
		emptyView = (TextView) rootView.findViewById(R.id.empty_view);

		requestTask = new ResultCallback<Object>(this, this,
				DialogUtils.createDialog(this, R.string.loading));
		RequestDispatcher.execute(1, requestTask);
	}

	@Override
	public final void handleResponse(int requestCode, Object result) {
		String response = (String) result;
		// A null reply leaves the list with no adapter and the empty view untouched;
		// queryFallDownRecords returns null when sending throws.
		if (response != null) {
			try {
				String success = JsonUtils.getCommonReturn(response);
				// Any value other than "true" is passed to handleServerState in BaseActivity.
				if (success.equals("true")) {
					final Gson gson = new Gson();
					// The token supplies the generic list type, so Gson builds FallDownMsg
					// elements.
					Type fallDownMsgListType = new FallDownMsgListTypeToken(
							this).getType();

					fallDownMsgs = gson.fromJson(JsonUtils
							.getJSONArrayString(response, "return_info"),
							fallDownMsgListType);
					new StringBuilder(String.valueOf(fallDownMsgs.size()))
							.append("------falldownMsges---").toString();

					if (fallDownMsgs.size() == 0) {
						emptyView.setVisibility(View.VISIBLE);
					} else {
						adapter = new FallDownMsgAdapter(this, fallDownMsgs);
						listView.setAdapter(adapter);
						emptyView.setVisibility(View.GONE);
					}
				} else {
					handleServerState(success);
				}

			} catch (Exception e) {
				String message = "falldownmsg" + e.toString();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			onBackPressed();
			break;
		}
	}

	/**
	 * Missing family_id or id preferences are sent as "". time_base_line is the current epoch
	 * milliseconds, and page_count asks for 20 records.
	 */
	private static String queryFallDownRecords() {
		String response = null;
		try {
			final JSONObject json = new JSONObject();
			IQingApplication.getInstance();
			json.put("family_id", IQingApplication.preferences.getString(
					"family_id", ""));
			IQingApplication.getInstance();
			json.put("user_id", IQingApplication.preferences.getString("id", ""));
			json.put("page_count", "20");
			json.put("time_base_line", new Date().getTime());
			json.put("old_or_new", "1");
			response = HttpUtil.sendRequest("query_fall_down_record_info", json);

		} catch (Exception e) {
		}
		return response;
	}

	@Override
	public final Object buildRequestData(int whichRequest) {
		// whichRequest is ignored, so every request code sends the same query.
		return FallDownMsgsActivity.queryFallDownRecords();
	}
}
