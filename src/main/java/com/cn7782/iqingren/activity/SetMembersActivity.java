/*
 * Shows the family member list, lets the user add or edit members, and uploads password and
 * visibility edits. The list comes either from a JSON extra, which also replaces the local member
 * table, or from a background request with code 1 that reads the local table. Each click and the
 * back key first rebuild the pending change array from the adapter's password and visibility maps.
 * The screen then either leaves, asking first when changes exist, or sends that array with request
 * code 2. A successful upload saves the returned members locally and then either opens the family
 * home screen or finishes with RESULT_OK.
 */
package com.cn7782.iqingren.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.FamilyMember;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SetMembersItemClickListener;
import unnamed.FamilyMemberListToken;
import unnamed.SetMembersFirstUseDialogListener;
import unnamed.SetMembersNoopDialogListener;
import unnamed.SetMembersCancelListener;
import unnamed.FamilyMemberListTypeToken;
import unnamed.FamilyManageAdapter;
import unnamed.FamilyMemberDao;
import unnamed.RequestDispatcher;
import unnamed.ResultListener;
import unnamed.ResultCallback;
import unnamed.ErrorListener;
import unnamed.HttpUtil;
import unnamed.JsonUtils;
import unnamed.DialogUtils;
import unnamed.ToastUtils;

/**
 * 成员设置界面Activity
 */
public class SetMembersActivity extends BaseActivity implements
		View.OnClickListener,  ResultListener,ErrorListener {
	private View rootView;

	private IQingApplication application;

	private List<FamilyMember> members;

	private ListView listView;

	private Button addButton;
	private Button saveButton;
	private View footerView;
	private FamilyMemberDao memberDao;
	private FamilyManageAdapter adapter;
	/**
	 * Index of the member being edited, set through setEditPosition; a result for request code 2
	 * replaces the member at this index.
	 */
	private int editPosition;

	private ResultCallback loadTask;

	/**
	 * Rebuilt by collectChanges before each click or back press; confirmExit and the code 2
	 * request both read it, so it must not be null when they run.
	 */
	private JSONArray changes;

	/**
	 * Maps member id to the visibility loaded in the code 1 result; collectChanges uses it to drop
	 * entries whose visibility did not change. It stays empty when the list comes from the JSON
	 * extra.
	 */
	private HashMap<String, Integer> visibilityMap;

	/**
	 * Value of the "from" extra; 2 means the list came from JSON, and leaving then opens the
	 * family home screen with "from" 4 instead of going back.
	 */
	private int fromType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.set_members);
		rootView = contentView;
		members = new ArrayList<FamilyMember>();
		visibilityMap = new HashMap<String, Integer>();
		memberDao = new FamilyMemberDao(this);
		setTitleText("成员设置");
		leftButton.setOnClickListener(this);
		setRightButtonText("保存");
		rightButton.setOnClickListener(this);
		application = IQingApplication.getInstance();
		
		listView = (ListView) rootView.findViewById(R.id.members_list);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.footer_set_members, null);
		listView.addFooterView(footerView);
		addButton = (Button) footerView.findViewById(R.id.add_button);
		saveButton = (Button) footerView.findViewById(R.id.footbar_save_btn);
		addButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		initMembers();

		// Shown only while the is_new_family preference is true; the dialog has just a single
		// continue button.
		if (IQingApplication.getInstance().preferences.getBoolean("is_new_family",
				false)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.text_IQING))
					.setIcon(R.drawable.ic_launcher)
					.setMessage(
							getResources().getString(R.string.text_close_hint))
					.setNegativeButton("继续",
							new SetMembersFirstUseDialogListener(this)).create()
					.show();
		}
		listView.setOnItemClickListener(new SetMembersItemClickListener(this));
	}

	private void initMembers() {
		// Without a "from" extra the list is loaded by request code 1; with a "from" other than 2,
		// or 2 without "json", no adapter is set at all.
		if (getIntent().hasExtra("from")) {
			fromType = getIntent().getIntExtra("from", 0);
			if (fromType == 2) {
				if (getIntent().hasExtra("json")) {
					String json = getIntent().getStringExtra("json");
					Gson gson = new Gson();
					Type type = new FamilyMemberListToken(this).getType();
					members = gson.fromJson(json, type);
					// Existing rows are deleted first, so the table is replaced by the JSON
					// members rather than merged with them.
					if(memberDao.queryMembers(null, null).size()>0){
						memberDao.deleteAll();
					}
					for (FamilyMember fm : members) {
						memberDao.save(fm);
					}
					adapter = new FamilyManageAdapter(this, members);
					listView.setAdapter(adapter);
				}
			}
		} else {
			loadTask = new ResultCallback<String>(this,
					this,
					DialogUtils.createDialog(this,
							R.string.text_loading_family_member));
			RequestDispatcher.dispatch(1, loadTask);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 2 returns an edited member that replaces the entry at editPosition. Request 1,
		// started by the add button with type 1, appends the returned member. Both rely on the
		// adapter already being set.
		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				if (data.hasExtra("data")) {
					members.remove(editPosition);
					FamilyMember member = (FamilyMember) data
							.getSerializableExtra("data");
					members.add(editPosition, member);
					adapter.notifyDataSetChanged();
				}
			} else if (requestCode == 1) {
				if (data.hasExtra("data")) {
					FamilyMember member = (FamilyMember) data
							.getSerializableExtra("data");
					members.add(member);
					adapter.notifyDataSetChanged();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Static accessors let other classes read the member list and set editPosition on a given
	 * instance.
	 */
	public static List getMembers(SetMembersActivity member) {
		return member.members;
	}

	public static void setEditPosition(SetMembersActivity member, int count) {
		member.editPosition = count;
	}

	@Override
	public void onClick(View view) {
		// Runs before the switch so every branch, including confirmExit, sees the current changes.
		collectChanges();
		switch (view.getId()) {
		case R.id.btn_left:
			confirmExit();
			break;
		case R.id.add_button: {
			Intent intent = new Intent(this, MemberAddModifyActivity.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 1);
			break;
		}
		case R.id.footbar_save_btn:
		case R.id.btn_right:
			// Example: if no password was typed and no visibility changed, the array is empty, so
			// only a toast appears and no request is sent.
			if (changes.length() == 0) {
				ToastUtils.showToast(this, "没有修改任何数据");
			} else {
				loadTask = new ResultCallback<String>(this,
						this,
						DialogUtils.createDialog(this,
								R.string.text_setting_member_request));

				RequestDispatcher.dispatch(2, loadTask);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			collectChanges();
			confirmExit();
			// Back is consumed here, so leaving by the back key goes only through confirmExit.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Builds one JSON item per member id in the adapter's password map; nothing is added when
	 * either adapter map is null.
	 */
	private void collectChanges() {
		changes = new JSONArray();
		HashMap<String, String> modifyMembersPassMap = FamilyManageAdapter
				.getPwdMap();
		HashMap<String, Integer> visibleMap = FamilyManageAdapter
				.getVisibleMap();
		if (modifyMembersPassMap != null && visibleMap != null) { // 判断修改的数据
			Iterator iter = modifyMembersPassMap.keySet().iterator(); // 得到所有修改过密码的成员ID的迭代器
			while (iter.hasNext()) {
				String key = (String) iter.next();
				System.out.println("key" + key);
				JSONObject item = new JSONObject();
				try {
					// A non-empty password is always sent together with the member's current
					// visibility.
					if (modifyMembersPassMap.get(key) != null
							&& !modifyMembersPassMap.get(key).equals("")) {
						item.put("id", key);
						item.put("user_pwd", modifyMembersPassMap.get(key));
						item.put("user_visible", visibleMap.get(key));
						changes.put(item);
					} else {
						// With no password, an entry is skipped only when the loaded visibility is
						// known and matches the current one. Example: id "5" loaded with
						// visibility 1 and still 1 is skipped; if it changed to 0, it is sent with
						// its empty or null password and visibility 0.
						if (visibilityMap.get(key) != null
								&& visibilityMap.get(key) == visibleMap
										.get(key)) {
							continue;
						}
						item.put("id", key);
						item.put("user_pwd", modifyMembersPassMap.get(key));
						item.put("user_visible", visibleMap.get(key));
						changes.put(item);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	private void confirmExit() {
		// Pending changes bring up a dialog whose save and cancel buttons are handled by the
		// listener classes; with no changes the screen leaves at once.
		if (changes.length() != 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.text_IQING));
			builder.setIcon(R.drawable.ic_launcher);
			builder.setMessage(getString(R.string.text_changes_not_save));
			builder.setPositiveButton(getString(R.string.text_save),
					new SetMembersNoopDialogListener(this)).setNegativeButton(
					getString(R.string.text_cancel),
					new SetMembersCancelListener(this));
			builder.create().show();
		} else {
			if (fromType == 2) {
				Intent intent = new Intent(this, MyFamilyHomeActivity.class);
				intent.putExtra("from", 4);
				startActivity(intent);
			} else
				onBackPressed();
		}

	}

	@Override
	public final Object processInBackground(int code) {
		String result = null;
		switch (code) {
		case 1:
			// Code 1 returns null; onResult reads the members from the table again on its own.
			members = memberDao.queryMembers(false);
			break;
		case 2:
			// Code 2 posts the change array built by the last collectChanges, and the response
			// string becomes the returned result.
			result = HttpUtil.sendArrayRequest("setmembers_info",changes);
			break;
		}
		return result;
	}

	@Override
	public final void onResult(int code, Object obj) {
		String result = (String) obj;
		try {
			switch (code) {
			case 1:
				members = memberDao.queryMembers(false);
				// Resets the loaded visibility baseline that collectChanges compares against.
				visibilityMap.clear();
				for (FamilyMember fm : members) {
					visibilityMap.put(fm.getId(), fm.getUser_visible());
				}
				adapter = new FamilyManageAdapter(this, members);
				listView.setAdapter(adapter);
				break;
			case 2:
				// Only a "true" return code saves the members listed under return_info; any other
				// code goes to handleServerState.
				String RESULT_CODE = JsonUtils.getCommonReturn(result);
				if (RESULT_CODE.equals("true")) {
					Gson gson = new Gson();
					Type type = new FamilyMemberListTypeToken(this).getType();
					List<FamilyMember> familyMembers = gson
							.fromJson(
									JsonUtils.getJSONArrayString(
											result,
											"return_info"),
									type);
					FamilyMemberDao memberDao = new FamilyMemberDao(
							this);
					for (FamilyMember fm : familyMembers) {
						memberDao.save(fm);
					}
					// Uses the same exit rule as confirmExit for fromType 2; otherwise the caller
					// receives RESULT_OK.
					if (fromType == 2) {
						Intent intent = new Intent(this,
								MyFamilyHomeActivity.class);
						intent.putExtra("from", 4);
						startActivity(intent);
					} else {
						setResult(RESULT_OK);
						finish();
					}
				} else {
					handleServerState(RESULT_CODE);
				}
				
				break;
			}
		} catch (Exception e) {
		}
	}

}
