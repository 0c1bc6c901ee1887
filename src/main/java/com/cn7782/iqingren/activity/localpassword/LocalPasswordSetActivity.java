/*
 * Lists the protection-password actions that fit the inherited userPwd: close and change when a
 * password is set, set when none is. The list is rebuilt in onResume so it follows any change made
 * while the user was on another screen. LocalPasswordItemClickListener gets this activity, and the
 * static getters expose the password and items to it.
 */
package com.cn7782.iqingren.activity.localpassword;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocalPasswordItemClickListener;
import unnamed.LocalPasswordAdapter;

/**
 * 本地密码设置界面
 * 
 */
public class LocalPasswordSetActivity extends BaseActivity implements View.OnClickListener
{

	private View rootView;// 界面根view
	private ListView listView;
	private LocalPasswordAdapter adapter;
	private List<String> items;// 列表显示的数据

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_local_password_set);// 设置界面
		rootView = contentView;
		setTitleText("保护密码设置");
		leftButton.setOnClickListener(this);// 返回按钮
		hideRightButton();
		listView = (ListView) rootView.findViewById(R.id.password_list);
		items = new ArrayList<String>();// 列表显示的数据
		// A password made only of spaces counts as unset because of trim. The item order matters:
		// with a password, position 0 is close and 1 is change; without one, position 0 is set.
		if (userPwd != null && !userPwd.trim().equals(""))
		{
			items.add("关闭密码保护");
			items.add("更改保护密码");
			
		}
		else
		{
			items.add("设置密码保护");
			
		}
		adapter = new LocalPasswordAdapter(this, this, items);// 构造适配器
		listView.setAdapter(adapter);// 为列表设置数据与界面
		listView.setOnItemClickListener(new LocalPasswordItemClickListener(this));// 设置列表点击事件监听器

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// onResume also runs right after onCreate on first start, so the list is built twice then.
		// On return from another screen it follows the current userPwd, and a fresh adapter
		// replaces the old one.
		if (userPwd != null && !userPwd.trim().equals(""))
		{
			items.clear();
			items.add("关闭密码保护");
			items.add("更改保护密码");
		}
		else
		{
			items.clear();
			// 如果本地密码为空,显示的是设置密码保护,
			items.add("设置密码保护");
		}
		adapter = new LocalPasswordAdapter(this, this, items);
		listView.setAdapter(adapter);

	}

	@Override
	protected void onStop()
	{

		super.onStop();
	}

	@Override
	protected void onDestroy()
	{

		super.onDestroy();
	}
	

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_left:
				onBackPressed();
				break;

		}
	}
	/**
	 * Hands the inherited userPwd to helpers that hold the activity.
	 */
	public static String getPassword(LocalPasswordSetActivity localPasswordSetActivity){
		return localPasswordSetActivity.userPwd;
	}
	public static List getItems(LocalPasswordSetActivity localPasswordSetActivity){
		return localPasswordSetActivity.items;
	}
	
}
