/*
 * Shows the family's SOS history in a list. onCreate sets up the views and dispatches request 1
 * through RequestDispatcher with a progress dialog. getRequestData builds the history_sos_info
 * query and returns the raw reply from HttpUtil. onResponse casts its result to a JSON string,
 * parses the return_info array with Gson and binds it to the list. Both methods share sosMessages:
 * its first entry's sos time is sent as the baseline of the next query.
 */
package com.cn7782.iqingren.activity.sos;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.FamilySosMsg;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.ActivityCallback;
import unnamed.DialogUtils;
import unnamed.FamilySosMsgAdapter;
import unnamed.FamilySosMsgListType;
import unnamed.HttpUtil;
import unnamed.JsonUtils;
import unnamed.OnResponseListener;
import unnamed.RequestDispatcher;
import unnamed.RequestTask;

/**
 * 家庭求救记录
 */
public class FamilySosMsgActivity extends BaseActivity implements
		OnClickListener, OnResponseListener, ActivityCallback {

	private View rootView;
	private ListView listView;
	private TextView emptyView;

	private List<FamilySosMsg> sosMessages;
	private FamilySosMsgAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.list_view);
		rootView = contentView;
		// Starting with an empty list makes the first query send an empty time_base_line.
		sosMessages = new ArrayList<FamilySosMsg>();

		setTitleText("家庭求助记录");
		hideRightButton();

		leftButton.setOnClickListener(this);

		listView = (ListView) rootView.findViewById(R.id.list);
		emptyView = (TextView) rootView.findViewById(R.id.emptyText);

		RequestDispatcher.dispatch(1,
				new RequestTask<FamilySosMsgActivity>(FamilySosMsgActivity.this,
						FamilySosMsgActivity.this, DialogUtils
								.createDialogWithMessage(FamilySosMsgActivity.this,
										"正在获取家庭记录...")));
	}

	@Override
	public final void onResponse(int index, Object result) {

		// A result that is not a String throws here; the catch below then leaves the screen
		// unchanged.
		String jsonData = (String) result;

		try {
			// Only a "true" common return replaces the list; any other answer keeps the previous
			// list and empty-view state.
			if (JsonUtils.getCommonReturn(jsonData).equals("true")) {
				Type type = new FamilySosMsgListType(this).getType();
				// The parsed array replaces the whole list rather than being appended.
				sosMessages = new Gson().fromJson(JsonUtils.getJSONArrayString(
						jsonData, "return_info"), type);
				// The empty text is shown only when the server returned zero records.
				if (sosMessages.size() > 0) {
					emptyView.setVisibility(View.GONE);
				} else {
					emptyView.setVisibility(View.VISIBLE);
				}
				adapter = new FamilySosMsgAdapter(this, sosMessages);
				listView.setAdapter(adapter);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final Object getRequestData(int index) {

		// The index is ignored; every call builds the same history query.
		return buildHistoryRequest();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	private String buildHistoryRequest() {
		String resultData = null;
		String timeBaseLine = "";
		try {
			// The first record's sos_time becomes the baseline; with no records the baseline stays
			// "".
			if (sosMessages != null && sosMessages.size() > 0) {
				timeBaseLine = String.valueOf(sosMessages.get(0).getSos_time());
			}
			JSONObject jsonString = new JSONObject();
			// An empty family_id is sent when none is stored in preferences.
			jsonString.put("family_id", IQingApplication.preferences.getString("family_id", ""));
			jsonString.put("time_base_line", timeBaseLine);
			resultData = HttpUtil.sendRequest("history_sos_info", jsonString);
		} catch (Exception e) {
		}
		// Null when building or sending the request threw.
		return resultData;
	}
}
