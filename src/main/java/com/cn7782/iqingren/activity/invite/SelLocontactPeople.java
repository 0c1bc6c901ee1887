/*
 * Lets the user pick a local contact to invite, carrying the invite type, password and invite id
 * from its intent. onCreate shows a loading dialog and starts SelContactLoadThread, then attaches
 * an item click listener and a search text watcher. Those helpers receive this activity and read
 * or change its contacts, adapter, search field and extras through the static accessors. When a
 * child started with request code 6 returns RESULT_OK, this screen also finishes with RESULT_OK.
 */
package com.cn7782.iqingren.activity.invite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.ContactItem;

import java.util.HashMap;
import java.util.List;

import unnamed.SelContactsHandler;
import unnamed.SelContactItemClickListener;
import unnamed.SelContactSearchWatcher;
import unnamed.SelContactLoadThread;
import unnamed.ContactAdapter;
import unnamed.DialogUtils;

/***
 *  邀请成员中选择本地联系人
 */
public class SelLocontactPeople extends BaseActivity implements View.OnClickListener
{

	// 查询字符串
	private String keyword = "";
	/**
	 * type and pwd default to empty strings, so getType and getPwd return "" rather than null when
	 * the extra is absent. inviteId has no default and stays null.
	 */
	private String type = "";
	private String pwd="";
	// 输入控件
	private EditText searchInput;

	// 联系人列表控件
	private ListView listView;
	// contacts显示的联系人,adapter是listview的适配器
	private List<ContactItem> contacts;
	/**
	 * contacts and adapter start null and are filled from outside through setContacts and
	 * setAdapter. Reading them through getContacts or getAdapter before that happens returns null.
	 */
	private ContactAdapter adapter;

	// 标题栏按钮
	private TextView titleText;
	private View titleBar;
	private Button titleLeftButton;
	private Button titleRightButton;

	private HashMap<String, Boolean> selectedMap; // 用于记录联系人选择状态

	private String inviteId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sel_locontact_people);
		titleBar = this.findViewById(R.id.include);

		titleText = ((TextView) titleBar.findViewById(R.id.title_text));
		titleText.setText("邀请家庭成员");
		titleLeftButton = ((Button) titleBar.findViewById(R.id.left_button));

		titleRightButton = ((Button) titleBar.findViewById(R.id.right_button));
		titleLeftButton.setOnClickListener(this);
		titleRightButton.setOnClickListener(this);
		// INVISIBLE rather than GONE keeps the button's space in the title bar; onClick has no
		// case for it.
		titleRightButton.setVisibility(View.INVISIBLE);

		searchInput = (EditText) findViewById(R.id.search_input);
		listView = (ListView) findViewById(R.id.list);
		selectedMap = new HashMap<String, Boolean>();

		if (getIntent().hasExtra("type"))
		{
			type = getIntent().getStringExtra("type");
			titleText.setText("邀请家庭成员" + "(" + type + ")");

		}
		if (getIntent().hasExtra("pwd"))
		{
			pwd = getIntent().getStringExtra("pwd");
			
		}
		if (getIntent().hasExtra("invite_id"))
		{
			inviteId = getIntent().getStringExtra("invite_id");
			
		}
		String title = getString(R.string.alert);

		String content = getString(R.string.loading);

		// Shown before the loader thread starts, so the dialog is already up when loading begins.
		DialogUtils.showMessageDialog(this, content);// 显示dialog

		// 异步加载联系人
		new SelContactLoadThread(this).start();
		// 添加列表点击事件
		listView.setOnItemClickListener(new SelContactItemClickListener(this));
		// 为输入框添加实时查询事件
		searchInput.addTextChangedListener(new SelContactSearchWatcher(this));
	}

	/**
	 * 联系人加载异步线程用的Handler
	 * 
	 */
	public Handler handler = new SelContactsHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			// Request code 6 with RESULT_OK passes RESULT_OK on and finishes, so a successful
			// invite closes this picker too. Any other code or result leaves it open.
			if (requestCode == 6)
			{
				setResult(RESULT_OK);
				this.finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * These static accessors take the activity as a parameter and give outside helpers access to
	 * its private fields.
	 */
	public static EditText getSearchInput(SelLocontactPeople selLocontactPeople) {
		return selLocontactPeople.searchInput;
	}
	public static ListView getListView(SelLocontactPeople selLocontactPeople) {
		return selLocontactPeople.listView;
	}
	public static List getContacts(SelLocontactPeople selLocontactPeople) {
		return selLocontactPeople.contacts;
	}
	public static void setContacts(SelLocontactPeople selLocontactPeople, List contacts) {
		selLocontactPeople.contacts = contacts;
	}
	public static void setAdapter(SelLocontactPeople selLocontactPeople,
			ContactAdapter contactAdapter) {
		selLocontactPeople.adapter = contactAdapter;
	}
	public static ContactAdapter getAdapter(SelLocontactPeople selLocontactPeople) {
		return selLocontactPeople.adapter;
	}
	public static String getType(SelLocontactPeople selLocontactPeople) {
		return selLocontactPeople.type;
	}
	public static String getPwd(SelLocontactPeople selLocontactPeople) {
		return selLocontactPeople.pwd;
	}
	public static String getInviteId(SelLocontactPeople selLocontactPeople) {
		return selLocontactPeople.inviteId;
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.left_button:// 返回按钮
				onBackPressed();// 返回
				break;

		}

	}
	
}
