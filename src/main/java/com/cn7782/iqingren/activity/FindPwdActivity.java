/*
 * Lets a user ask for a password-reset link by e-mail. The right button checks that the e-mail
 * field is not empty and then dispatches request code 1. createRequest calls buildFindPwdRequest,
 * which posts the typed address as user_email to findpwd_info. onResponse shows one toast for
 * "true" and closes the page, shows another for "false", and passes any other state to
 * handleServerState. A FindPwdEmailWatcher built with this activity is attached to the field, and
 * the static getters give code holding the activity access to the field and its history list.
 */
package com.cn7782.iqingren.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AutoCompleteTextView;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityCallback;
import unnamed.DialogUtils;
import unnamed.FindPwdEmailWatcher;
import unnamed.HttpUtil;
import unnamed.JsonUtils;
import unnamed.OnResponseListener;
import unnamed.RequestDispatcher;
import unnamed.RequestTask;
import unnamed.ToastUtils;

public class FindPwdActivity extends BaseActivity implements
		OnClickListener , OnResponseListener , ActivityCallback{
	
	private View rootView ;
	
	private AutoCompleteTextView emailInput;
	/**
	 * Starts empty on each create; this class never adds to it and only hands it out through
	 * getEmailHistory.
	 */
	private List<String> emailHistory;
	
	private RequestTask requestTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_findpwd);
		rootView = contentView;
		
		this.setTitleText("找回密码");
		this.setRightButtonText("提交");
		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		emailInput = (AutoCompleteTextView) rootView
				.findViewById(R.id.findpwd_input_account);
		
		emailHistory = new ArrayList<String>() ;
		
		emailInput = (AutoCompleteTextView) this.findViewById(R.id.findpwd_input_account);
		emailInput.addTextChangedListener(new FindPwdEmailWatcher(FindPwdActivity.this));
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_left:
			
			this.onBackPressed();
			break;

		case R.id.btn_right:
			
			//检查是否输入邮箱
            boolean canDoNext = true ;
			
			// Only an empty field is rejected. The address format is not checked, so text such as
			// "abc" is sent exactly as typed.
			if (emailInput.getText().toString().length() == 0) {
				ToastUtils.showToast(FindPwdActivity.this, this.getString(R.string.note_emial_input2));
				canDoNext = false ;
			}
			
			if (canDoNext) {
				
				requestTask = new RequestTask<FindPwdActivity>(FindPwdActivity.this, FindPwdActivity.this, 
				        DialogUtils.createDialog(FindPwdActivity.this, R.string.find_password_loading)); 
				RequestDispatcher.dispatch(1, requestTask);
			}
			break;
		default:
			break;
		}
	}
	
	private String buildFindPwdRequest() {
		
		JSONObject params = new JSONObject() ;
		
		try {
			
			// A JSONException is only printed, and the request is still sent with whatever params
			// then holds.
			params.put("user_email", emailInput.getText().toString()) ;
		}
		catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		String source = HttpUtil.sendRequest("findpwd_info", params) ;
		return source ;
	}

	@Override
	public final Object createRequest(int requestCode) {
		
		return buildFindPwdRequest() ;
	}

	@Override
	public final void onResponse(int requestCode, Object response) {
		
		String source = (String)response ;
		
		try {
			
			if (source != null) {
				
				String isTrue = "true" ;
				String isFalse = "false" ;
				String state = JsonUtils.getCommonReturn(source) ;
				// "true" and "false" each get their own toast, and every other state is left to
				// handleServerState. A null reply does nothing at all.
				if (state.equals(isTrue)) {
					ToastUtils.showToast(this, "已将找回密码链接发送到您的邮箱！") ;
					this.finish() ;
				}
				else if(state.equals(isFalse)){
					ToastUtils.showToast(this, "找回密码失败，请确保邮箱为注册邮箱") ;
				}
				else {
					handleServerState(state) ;
				}
			}
		}
		catch (Exception e) {
			
		}
	}
	
	public static AutoCompleteTextView getEmailInput(FindPwdActivity thisActivity) {
		return thisActivity.emailInput;
	}
	
	public static List getEmailHistory(FindPwdActivity thisActivity) {
		return thisActivity.emailHistory ;
	}
}
