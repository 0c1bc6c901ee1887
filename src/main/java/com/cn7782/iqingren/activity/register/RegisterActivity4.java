/*
 * Final step. The password is checked first: non-empty and passing validatePassword. Then the
 * agreement box must be ticked and the network available, in that order, and only the first
 * failure is toasted. register() builds a FamilyRegisterTask from the gender, nickname and email
 * carried in the intent plus the password. It wraps the task in a RequestTask with a "registering"
 * dialog and dispatches it with code 1.
 */
package com.cn7782.iqingren.activity.register;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cn7782.iqingren.R;

import unnamed.DialogUtils;
import unnamed.FamilyRegisterTask;
import unnamed.LocationUtil;
import unnamed.OpenAgreementClickListener;
import unnamed.RegisterCountdownHandler4;
import unnamed.RegisterCountdownTask4;
import unnamed.RequestDispatcher;
import unnamed.RequestTask;
import unnamed.ToastUtils;
import unnamed.ValidationUtils;

/**
 * 注册第四步：设置密码，同意用户须知后提交注册
 */
public class RegisterActivity4 extends RegisterStepActivity {

	public Handler handler = new RegisterCountdownHandler4(this);

	private EditText pwdEdit;
	private CheckBox acceptBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initStep(R.layout.register4, R.string.register4_tip, new RegisterCountdownTask4(this));
		hideRightButton();

		pwdEdit = (EditText) findViewById(R.id.et_password);
		acceptBox = (CheckBox) findViewById(R.id.chb_accept);
		TextView protocolView = (TextView) findViewById(R.id.tv_user_protocol);
		// Html.fromHtml keeps the underline tag, so the agreement title looks like a link.
		protocolView.setText(Html.fromHtml("<u>《家人们用户须知》</u>"));
		protocolView.setOnClickListener(new OpenAgreementClickListener(this));
		findViewById(R.id.btn_reg).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			onBackPressed();
			break;
		case R.id.btn_reg:
			// Not trimmed, unlike the nickname and email, so leading or trailing spaces stay in
			// the password.
			String pwd = pwdEdit.getText().toString();
			if (!checkInput(pwd, ValidationUtils.validatePassword(this, pwd), R.string.note_input_pwd)) {
				break;
			}
			if (!acceptBox.isChecked()) {
				ToastUtils.showToast(this, getString(R.string.note_accept_agreement));
			} else if (!LocationUtil.isNetworkAvailable(this)) {
				ToastUtils.showToast(this, getString(R.string.note_network_error));
			} else {
				register(pwd);
			}
			break;
		}
	}

	// 汇总前几步的输入，发送注册请求
	private void register(String pwd) {
		FamilyRegisterTask task = new FamilyRegisterTask(this);
		try {
			task.params.put("user_gender", getIntent().getStringExtra("user_gender"));
			task.params.put("user_name", getIntent().getStringExtra("user_name"));
			task.params.put("user_email", getIntent().getStringExtra("user_email"));
			task.params.put("user_pwd", pwd);
		} catch (Exception e) {
		}
		// The same RequestTask is stored on the task and dispatched, so both refer to one request.
		task.callback = new RequestTask<String>(task, task,
				DialogUtils.createDialog(this, R.string.registering));
		RequestDispatcher.dispatch(1, task.callback);
	}
}
