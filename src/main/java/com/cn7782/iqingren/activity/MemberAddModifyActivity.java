/*
 * Collects a nickname and a gender for a family member, then sends them to the server as either an
 * add or a modify request. The "type" extra chosen at launch decides the title and the member id
 * sent. Gender starts at "0" and changes only through the static setter. The static accessors let
 * code outside the class reach the radio buttons. Saving fills the shared MemberAddHelper's
 * params, mode and task, and then submits the task through TaskManager.
 */
package com.cn7782.iqingren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.FamilyMember;

import unnamed.GenderCheckedListener;
import unnamed.HttpTask;
import unnamed.MemberAddHelper;
import unnamed.TaskManager;
import unnamed.ToastUtils;
import unnamed.UrlUtil;

public class MemberAddModifyActivity extends BaseActivity implements OnClickListener {
	private View rootView;

	private EditText nameEdit;
	private RadioGroup genderGroup;
	private RadioButton maleButton;
	private RadioButton femaleButton;

	/**
	 * Taken from the "type" extra: 2 means modify. Any other value passed in means add. It stays 0
	 * when no "type" extra came.
	 */
	private int actionType;

	private MemberAddHelper saveRequest;

	/**
	 * The empty string when adding, the id of the passed FamilyMember when modifying. It stays
	 * null when no matching extra arrived.
	 */
	private String memberId;

	/**
	 * The gender value posted as user_gender. It is "0" until setGender is called.
	 */
	private String gender = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 构建Content
		inflateContent(R.layout.activity_member_add_modify);
		rootView = contentView;

		saveRequest = new MemberAddHelper(this);

		// 设置左右按钮
		leftButton.setOnClickListener(this);
		setRightButtonText("保存");
		rightButton.setOnClickListener(this);

		nameEdit = (EditText) findViewById(R.id.nickname_edit);
		genderGroup = (RadioGroup) findViewById(R.id.gender_group);
		maleButton = (RadioButton) findViewById(R.id.male_button);
		femaleButton = (RadioButton) findViewById(R.id.female_button);

		genderGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));

		Intent intent = getIntent();
		if (intent.hasExtra("type")) {
			actionType = intent.getIntExtra("type", 0);
			if (actionType == 2) {
				setTitleText("修改自定义成员");
				if (intent.hasExtra("data")) {
					FamilyMember familyMember = (FamilyMember) intent.getSerializableExtra("data");
					memberId = familyMember.getId();
				}
			} else {
				setTitleText("新增成员");
				// Adding sends an empty user_id, since the server has no member yet.
				memberId = "";
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			onBackPressed();
			break;
		case R.id.btn_right:
			if (nameEdit.getText().toString().length() == 0) {
				ToastUtils.showToast(MemberAddModifyActivity.this, "请输入昵称");
			} else {
				// 调用网络请求
				String nickname = nameEdit.getText().toString();
				// The mode is copied into the helper and kept locally to pick the URL. Only mode 1
				// uses the add URL. Any other value, including 0 when no "type" extra came, posts
				// to the modify URL.
				int type = saveRequest.mode = actionType;
				try {
					saveRequest.params.put("user_id", memberId);
					saveRequest.params.put("user_type", nickname);
					saveRequest.params.put("user_gender", gender);
					String path = type == 1 ? saveRequest.context.getString(R.string.url_member_add)
							: saveRequest.context.getString(R.string.url_member_modify);
					saveRequest.requestTask = new HttpTask<>(saveRequest, saveRequest,
							UrlUtil.getUrl(saveRequest.context, path));
					TaskManager.submit(1, saveRequest.requestTask);
				} catch (Exception e) {
					// 参数构建失败时不提交请求
				}
			}
			break;
		}
	}

	public static RadioButton getMaleButton(MemberAddModifyActivity activity) {
		return activity.maleButton;
	}

	public static RadioButton getFemaleButton(MemberAddModifyActivity activity) {
		return activity.femaleButton;
	}

	/**
	 * Lets outside code, such as a listener on the gender group, change the value that the next
	 * save posts.
	 */
	public static void setGender(MemberAddModifyActivity activity, String gender) {
		activity.gender = gender;
	}
}
