/*
 * Lists family members, each with a location-sharing flag, and submits only the flags the user
 * changed. Items come from a "data" JSON extra or, when location is available, from a background
 * query with code 1. Both paths fill items and originalShares in the same order through
 * populateShares. Changes are found by comparing the two lists index by index, then sent with code
 * 2 or confirmed before leaving.
 */
package com.cn7782.iqingren.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SetPositionShareItemClickListener;
import unnamed.SetPositionShareCancelListener;
import unnamed.PositionShareAdapter;
import unnamed.RequestDispatcher;
import unnamed.ResultListener;
import unnamed.ResultCallback;
import unnamed.ErrorListener;
import unnamed.HttpUtil;
import unnamed.LocationUtil;
import unnamed.JsonUtils;
import unnamed.DialogUtils;
import unnamed.ToastUtils;

public class SetPositionShareActivity extends BaseActivity implements
		View.OnClickListener,ResultListener,ErrorListener {

	private View rootView;
	private ListView listView;

	/**
	 * Each map holds "id", "user_type" and "share", the value compared against originalShares.
	 */
	private List<HashMap<String, Object>> items; // 存放家庭成员信息的集合
	/**
	 * Parallel to items: entry i holds the can_share value first loaded for items entry i.
	 */
	private List<Integer> originalShares; // 存放原始数据的可共享状态
	private PositionShareAdapter adapter;
	private String userId;

	private ResultCallback loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_set_position_share);
		rootView = contentView;
		setTitle(R.string.text_position_share_set);
		if (leftButton != null)
			leftButton.setVisibility(View.INVISIBLE);
		hideRightButton();

		((Button) rootView.findViewById(R.id.position_share_cancel))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.position_share_submit))
				.setOnClickListener(this);

		listView = (ListView) rootView.findViewById(R.id.share_list);
		items = new ArrayList<HashMap<String, Object>>();
		originalShares = new ArrayList<Integer>();

		// Empty string when no id is stored; it is sent as user_id in both requests.
		userId = IQingApplication.preferences.getString("id", "");
		
		Intent intent = getIntent();
		if (intent.hasExtra("data")) {
			String data = intent.getStringExtra("data");
			populateShares(data);
		} else {
			// Without available location nothing is requested, and the list stays empty.
			if(LocationUtil.isLocationAvailable(this)){
				loadTask = new ResultCallback<String>(this,
						this,
						DialogUtils.createDialogWithMessage(this,
								"正在获取数据..."));
				RequestDispatcher.dispatch(1, loadTask);
			}
		}
		listView.setOnItemClickListener(new SetPositionShareItemClickListener(
				this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.position_share_submit:
		case R.id.btn_right:
			// When location is unavailable the button does nothing. Otherwise, unchanged data
			// shows a toast and closes the screen instead of sending a request.
			if (LocationUtil.isLocationAvailable(this)) {
				JSONArray changes = collectChanges();
				if (changes.length() > 0) {
					loadTask = new ResultCallback<String>(this,
							this,
							DialogUtils.createDialogWithMessage(this,
									"正在提交数据..."));
					// buildRequest collects the changes again for code 2, so this array only
					// decides whether to send.
					RequestDispatcher.dispatch(2,
							loadTask);
				} else {
					ToastUtils.showToast(this, "未做任何修改");
					finish();
				}
			}
			break;
		case R.id.btn_left:
		case R.id.position_share_cancel:
			confirmExit();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void confirmExit() {
		JSONArray changes = collectChanges();
		// The positive button goes to the cancel listener; the negative button only closes the
		// dialog.
		if (changes.length() > 0) {
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.text_hint_title))
					.setIcon(R.drawable.ic_launcher)
					.setMessage("确定不提交修改的数据？")
					.setPositiveButton("确定",
							new SetPositionShareCancelListener(this))
					.setNegativeButton("取消", null).create().show();
		} else {
			finish();
		}
	}

	/**
	 * Example: an item loaded with can_share 1 and now 0 gives {"user_id": id, "user_type": type,
	 * "can_share": 0}. Items whose share equals the original are left out.
	 */
	private JSONArray collectChanges() {
		JSONArray changes = new JSONArray();
		for (int i = 0; i < items.size(); i++) {
			if ((Integer) items.get(i).get("share") == originalShares.get(i)) {
				continue;
			}
			JSONObject item = new JSONObject();
			try {
				item.put("user_id", items.get(i).get("id"));
				item.put("user_type", items.get(i).get("user_type"));
				item.put("can_share", items.get(i).get("share"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			changes.put(item);
		}
		return changes;
	}

	/**
	 * Appends to items and originalShares rather than replacing them, then sets a new adapter over
	 * items. Any parse error ends the loop silently, before the adapter is set, and keeps the
	 * entries added before it.
	 */
	private void populateShares(String content) {
		try {
			JSONArray feedbacks = JsonUtils.getJSONArray(
					content, "return_info");
			for (int i = 0; i < feedbacks.length(); i++) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				JSONObject feedback = feedbacks.getJSONObject(i);
				item.put("id", feedback.getString("user_id"));
				item.put("user_type", feedback.getString("user_type"));
				item.put("share", feedback.getInt("can_share"));
				originalShares.add(feedback.getInt("can_share"));
				items.add(item);
			}

			adapter = new PositionShareAdapter(SetPositionShareActivity.this,
					items);
			listView.setAdapter(adapter);
		} catch (Exception e) {
		}
	}

	@Override
	public final Object processInBackground(int code) {
		return buildRequest(code);
	}

	public String buildRequest(int code) {
		String result = null;
		switch (code) {
		case 1:{
			// Code 1 asks for the share settings of the stored user id.
			JSONObject userInfo = new JSONObject();
			try {
				userInfo.put("user_id", userId);
				result = HttpUtil.sendRequest("query_location_share_info", userInfo);
			} catch (Exception e) {
			}
			break;
		}
		case 2:{
			try {
				JSONArray changes = collectChanges();
				// When nothing changed, no request is sent and null is returned; otherwise
				// modify_items carries the array from collectChanges.
				if (changes.length() > 0) {
					JSONObject modifyInfo = new JSONObject();
					try {
						modifyInfo.put("user_id", userId);
						modifyInfo.put("modify_items", changes);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					result = HttpUtil.sendRequest("modify_location_share_info", modifyInfo);
				}
			} catch (Exception e) {
			}
			break;
		}
		}
		return result;
	}

	@Override
	public final void onResult(int code, Object obj) {
		String result = (String) obj;
		try {
			// handleServerState receives every return code, including "true", before the per-code
			// handling.
			String RESULT_CODE = JsonUtils.getCommonReturn(result);
			handleServerState(RESULT_CODE);
			switch (code) {
			case 1:
				if (RESULT_CODE.equals("true")){
					populateShares(result);
				}
				
				break;
			case 2:
				// Success closes the screen; failure keeps it open with its edits.
				if (RESULT_CODE.equals("true")) {
					ToastUtils.showToast(this, "提交修改成功");
					finish();
				} else {
					ToastUtils.showToast(this, "提交修改失败");
				}
				break;
			}
		} catch (Exception e) {
		}
	}

}
