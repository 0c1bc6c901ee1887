/*
 * Logs a family member in. The login button and the right title button both hide the keyboard and
 * run attemptLogin, which validates the account and password, fills the JSON params of the
 * FamilyMemberManager created in onCreate, starts a LoginRequestThread with it and shows a loading
 * dialog. The left button opens registration and the underlined link opens password recovery.
 * Pressing back finishes every activity held by ActivityStack and exits the process.
 */
package com.cn7782.iqingren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.register.RegisterActivity1;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.ActivityStack;
import unnamed.DialogUtils;
import unnamed.FamilyMemberManager;
import unnamed.LocationUtil;
import unnamed.LoginEmailWatcher;
import unnamed.LoginRequestThread;
import unnamed.ToastUtils;
import unnamed.ValidationUtils;

/** 登录页面 */
public class LoginActivity extends BaseActivity implements OnClickListener {

	private View rootView;

	private AutoCompleteTextView accountInput;
	private EditText pwdInput;
	private TextView forgotPwdLink;
	private Button loginButton;
	/**
	 * Created empty in onCreate; this class only hands it out through getAccountHistory.
	 */
	private List<String> accountHistory;

	private FamilyMemberManager loginRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_login);

		accountHistory = new ArrayList<String>();

		rootView = contentView;

		// One manager lives for the page's lifetime, and attemptLogin writes each attempt's values
		// into its params and password fields.
		loginRequest = new FamilyMemberManager(this);
		
		setTitle(R.string.login_title);
		setLeftButtonText("注册");
		setRightButtonText("登录");
		setTitleText("用户登录");
		

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		loginButton = (Button) findViewById(R.id.login_btn_login);
		loginButton.setOnClickListener(this);
		accountInput = (AutoCompleteTextView) rootView
				.findViewById(R.id.login_input_account);
		pwdInput = (EditText) rootView.findViewById(R.id.login_input_pwd);
		// Prefills the saved family_account. With "" as the default, a missing key leaves the
		// field empty.
		String account = IQingApplication.getInstance().preferences.getString("family_account", "");
		if(account!=null) {
			accountInput.setText(account);
		}
		accountInput.addTextChangedListener(new LoginEmailWatcher(
				LoginActivity.this));

		forgotPwdLink = (TextView) findViewById(R.id.fotgot_pwd);
		forgotPwdLink.setText(Html.fromHtml("<u>忘记密码?</u>"));
		forgotPwdLink.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		Intent intent = null;

		switch (v.getId()) {
		case R.id.login_btn_login:
			hideKeyboard();
			attemptLogin();
			break;

		case R.id.btn_left:
			intent = new Intent(this, RegisterActivity1.class);
			startActivity(intent);
			break;
		case R.id.btn_right:
			hideKeyboard();
			attemptLogin();
			break;
		case R.id.fotgot_pwd:
			intent = new Intent(this, FindPwdActivity.class);
			startActivity(intent);
			break;

		}
	}

	public static AutoCompleteTextView getAccountInput(LoginActivity thisActivity) {
		return thisActivity.accountInput;
	}

	public static List getAccountHistory(LoginActivity thisActivity) {
		return thisActivity.accountHistory;
	}

	private void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToken = pwdInput.getWindowToken();
			// getWindowToken is null while the field is not attached to a window, and hiding is
			// skipped then. Any error here is ignored.
			if (windowToken != null) {
				imm.hideSoftInputFromWindow(windowToken, 0);
			}
		} catch (Exception e) {
		}
	}

	private void attemptLogin() {
		boolean canDoNext = true;
		// The checks stop at the first failure: empty account, then empty password, then a
		// password that validatePassword rejects, whose returned message is shown. The account is
		// not trimmed, so an account made only of spaces passes.
		if (accountInput.getText().toString().equals("")) {
			ToastUtils.showToast(LoginActivity.this,
					this.getString(R.string.note_input_account));
			canDoNext = false;
		} else if (pwdInput.getText().toString().equals("")) {
			ToastUtils.showToast(LoginActivity.this,
					this.getString(R.string.note_input_pwd));
			canDoNext = false;
		} else if(!ValidationUtils.validatePassword(
				LoginActivity.this, pwdInput.getText().toString()).equals("PASS")){
			ToastUtils.showToast(LoginActivity.this, ValidationUtils.validatePassword(
				LoginActivity.this, pwdInput.getText().toString()));
			canDoNext = false;
		}

		// 校验通过后发起登录请求
		if (canDoNext) {
			if (LocationUtil.isNetworkAvailable(this)) {
				FamilyMemberManager request = this.loginRequest;
				String account = accountInput.getText().toString();
				// The password is kept on the manager as well as being put into params.
				String pwd = request.password = pwdInput.getText().toString();
				try {
					request.params.put("user_name", account);
					request.params.put("user_pwd", pwd);
					request.params.put("login_type", 0);
					JSONObject params = request.params;
					IQingApplication.getInstance();
					params.put("device_identifier", IQingApplication.getDeviceIdentifier());
					// The thread starts before the dialog is shown. If anything in this block
					// throws, the exception is swallowed, so no dialog appears and nothing is
					// reported.
					new LoginRequestThread(request).start();
					DialogUtils.showDialog(request.context, R.string.login_loading);
				} catch (Exception e) {
				}
			} else {
				ToastUtils.showToast(LoginActivity.this,
						this.getString(R.string.note_network_error));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityStack.getInstance();
			// 关闭所有已记录的页面并退出程序
			try {
				// size is read once before the loop, so the list must not change while activities
				// are being finished. Null slots are skipped, and the list is cleared before
				// System.exit ends the process. If anything throws, only this activity is
				// finished.
				int size = ActivityStack.activities.size();
				for (int index = 0; index < size; index++) {
					if (ActivityStack.activities.get(index) != null) {
						ActivityStack.activities.get(index).finish();
					}
				}
				ActivityStack.activities.clear();
				System.exit(0);
			} catch (Exception e) {
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
