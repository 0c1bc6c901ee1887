/*
 * Lets the user change the login password. The save button runs a chain of checks and, if all
 * pass, dispatches request code 1. createRequest builds a managerset_info request with an empty
 * user_name, the new password and the old one. On "true", onResponse stores the new password,
 * encrypted with DesCrypto, under login_pwd in the shared preferences, sets RESULT_OK and
 * finishes; other states go to handleServerState.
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
import unnamed.DesCrypto;
import unnamed.DialogUtils;
import unnamed.HttpUtil;
import unnamed.JsonUtils;
import unnamed.OnResponseListener;
import unnamed.RequestDispatcher;
import unnamed.RequestTask;
import unnamed.ToastUtils;
import unnamed.ValidationUtils;

/**
 * 创始人修改密码页面 
 */
public class FounderModifyPwdActivity extends BaseActivity implements
		OnClickListener , OnResponseListener , ActivityCallback{

	private EditText oldPwdInput ;
	private EditText newPwdInput ;
	private EditText confirmPwdInput ;
	
	private View rootView ;
	
	private RequestTask requestTask ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_modify_pwd) ;
		rootView = contentView ;
		
		this.setTitleText("修改我的密码") ;
		leftButton.setOnClickListener(this);
		setRightButtonText("保存");
		rightButton.setOnClickListener(this);
		
		oldPwdInput = (EditText)rootView.findViewById(R.id.founder_pwd) ;
		newPwdInput = (EditText)rootView.findViewById(R.id.founder_new_pwd) ;
		confirmPwdInput = (EditText)rootView.findViewById(R.id.founder_confirm_pwd) ;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_left:
			
			this.onBackPressed();
			break;

		case R.id.btn_right:
			
			boolean isNext = true ;
			
			// The checks stop at the first failure. In order: old password empty; old password
			// differs from loginPwd, both trimmed; new password empty; confirmation empty; either
			// one fails validatePassword; confirmation differs from the new password, both
			// trimmed; new password equals the old one, untrimmed.
			if (oldPwdInput.getText().toString().trim().length() == 0) {
				ToastUtils.showToast(this, "请输入原密码") ;
				isNext = false ;
			} else if (!oldPwdInput.getText().toString().trim().equals(this.loginPwd.trim())) {
				ToastUtils.showToast(this, "原密码输入错误") ;
				isNext = false ;
			} else if (newPwdInput.getText().toString().trim().length() == 0) {
				ToastUtils.showToast(this, "请输入新密码") ;
				isNext = false ;
			} else if (confirmPwdInput.getText().toString().trim().length() == 0) {
				ToastUtils.showToast(this, "请再次输入新密码") ;
				isNext = false ;
			} else if(!ValidationUtils.validatePassword(this, newPwdInput.getText().toString()).equals("PASS")
					|| !ValidationUtils.validatePassword(this, confirmPwdInput.getText().toString()).equals("PASS")){
				// When both fail validation, the new password's message is shown. The
				// confirmation's message appears only when the new one passed; for example, if new
				// passes and confirm fails, the toast shows confirm's text.
				String newPwdCheck = ValidationUtils.validatePassword(this, newPwdInput.getText().toString());
				ToastUtils.showToast(this, newPwdCheck.equals("PASS")
						? ValidationUtils.validatePassword(this, confirmPwdInput.getText().toString()) : newPwdCheck);
				isNext = false ;
			} else if (!confirmPwdInput.getText().toString().trim().equals(newPwdInput.getText().toString().trim())) {
				ToastUtils.showToast(this, this.getString(R.string.note_inconsistent_pwd)) ;
				isNext = false ;
			} else if (oldPwdInput.getText().toString().equals(newPwdInput.getText().toString())){
				ToastUtils.showToast(this, "修改的密码与原密码一样，请重新输入");
				isNext = false ;
			}
			
			if (isNext) {
				requestTask = new RequestTask<FounderModifyPwdActivity>(this, this, 
				        DialogUtils.createDialog(this, R.string.task_loading_title_content));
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
			params.put("user_name", "") ;
			// Both passwords are sent untrimmed, exactly as typed. user_name is left empty here,
			// while the name page fills it and leaves new_pwd empty.
			params.put("new_pwd", newPwdInput.getText().toString() + "") ;
			params.put("old_pwd", oldPwdInput.getText().toString() + "") ;
		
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
				
				ToastUtils.showToast(this, "密码设置成功") ;
				
				// What gets stored is the trimmed new password, encrypted, not the untrimmed text
				// sent to the server. It overwrites any earlier login_pwd.
				String encryptPwd = DesCrypto.encrypt("YOUR_DES_KEY", newPwdInput.getText().toString().trim()) ;
				editor.putString("login_pwd", encryptPwd);
				editor.commit();
				
				setResult(RESULT_OK);
				finish();
			}
			else {
				handleServerState(state) ;
			}
		}
		catch (Exception e) {
			
		}
	}
}
