/*
 * Lets the user change the display name after re-entering the login password. The save button
 * validates the inputs in order and, if all pass, dispatches request code 1. createRequest builds
 * a managerset_info request with the new name, an empty new_pwd and the typed password as old_pwd.
 * On "true", onResponse stores the name under founderName in the shared preferences, sets
 * RESULT_OK and finishes; other states go to handleServerState.
 */
package com.cn7782.iqingren.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;

import org.json.JSONObject;

import unnamed.ActivityCallback;
import unnamed.DialogUtils;
import unnamed.HttpUtil;
import unnamed.JsonUtils;
import unnamed.OnResponseListener;
import unnamed.RequestDispatcher;
import unnamed.RequestTask;
import unnamed.ToastUtils;
import unnamed.ValidationUtils;

/**
 * 修改用户名页面 
 */
public class FounderModifyNameActivity extends BaseActivity implements
		OnClickListener, OnResponseListener, ActivityCallback {

	private EditText nameInput ;
	private EditText pwdInput ;
	
	private View rootView ;
	
	private RequestTask requestTask ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_modify_name) ;
		rootView = contentView ;
		
		this.setTitleText("修改我的名字") ;
		leftButton.setOnClickListener(this);
		setRightButtonText("保存");
		rightButton.setOnClickListener(this);
		
		nameInput = (EditText)rootView.findViewById(R.id.founder_name) ;
		pwdInput = (EditText)rootView.findViewById(R.id.founder_pwd) ;
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_left:
			
			this.onBackPressed();
			break;

		case R.id.btn_right:
			
			boolean isNext = true ;
			
			// The checks stop at the first failure, each with its own toast: empty name, a name
			// ValidationUtils rejects, empty password, then a password that differs from loginPwd
			// once both are trimmed.
			if (nameInput.getText().toString().trim().length() == 0) {
				ToastUtils.showToast(FounderModifyNameActivity.this, "请输入想要显示的姓名") ;
				isNext = false ;
			} else if (!ValidationUtils.validateName(this, nameInput.getText().toString()).equals("PASS")){
					ToastUtils.showToast(FounderModifyNameActivity.this, ValidationUtils.validateName(this, nameInput.getText().toString()));
					isNext = false ;
			} else if (pwdInput.getText().toString().trim().length() == 0) {
				ToastUtils.showToast(FounderModifyNameActivity.this, "请输入登录密码") ;
				isNext = false ;
			} else if (!pwdInput.getText().toString().trim().equals(this.loginPwd.trim())) {
				ToastUtils.showToast(this, "登录密码输入错误") ;
				isNext = false ;
			}
			
			if (isNext) {
				requestTask = new RequestTask<FounderModifyNameActivity>(this, this, 
				        DialogUtils.createDialog(this, R.string.request_wait_name));
				RequestDispatcher.dispatch(1, requestTask);
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	public final Object createRequest(int requestCode) {
		
		return this.buildRequest() ;
	}

	private String buildRequest() {
		
		String source = null ;
		
		try {
			JSONObject params = new JSONObject() ;
			// user_name is filled and new_pwd is left empty, the reverse of the password page,
			// which uses the same call. The password goes out untrimmed, exactly as typed.
			params.put("user_name", nameInput.getText().toString() + "") ;
			params.put("new_pwd", "") ;
			params.put("old_pwd", pwdInput.getText().toString() + "") ;
		
			// If anything above throws, source stays null and onResponse receives null.
			source = HttpUtil.sendRequest("managerset_info", params) ;
		}
		catch (Exception e) {
		}
		return source;
	}

	@Override
	public final void onResponse(int requestCode, Object response) {
		
		String source = (String)response ;
		
		try {
			
			String state = JsonUtils.getCommonReturn(source) ;
			
			if (state.equals("true")) {
				SharedPreferences.Editor editor = IQingApplication.preferences.edit();
				
				ToastUtils.showToast(this, "名字设置成功") ;
				
				// Preferences are written and the page closed only when the field still holds
				// text; otherwise the success toast shows but the page stays open.
				if (nameInput.getText().length() != 0) {
					editor.putString("founderName", nameInput.getText().toString());
					editor.commit();
					
					setResult(RESULT_OK);
					finish();
				}
			}
			else {
				handleServerState(state) ;
			}
		}
		catch (Exception e) {
			
		}
	}
	
}
