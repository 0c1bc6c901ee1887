package com.cn7782.iqingren.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import unnamed.EmailSuggestWatcher;
import unnamed.RegisterCountdownHandler3;
import unnamed.RegisterCountdownTask3;
import unnamed.ToastUtils;
import unnamed.ValidationUtils;

/**
 * 注册第三步：填写邮箱（登录账号）
 */
public class RegisterActivity3 extends BaseActivity implements OnClickListener {

	public Timer timer;
	public Handler handler = new RegisterCountdownHandler3(this);

	private TextView tipView;
	private CharSequence hintText;
	private int sexId = 0;
	private AutoCompleteTextView emailEdit;
	private List<String> emailSuggestions = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.register3);
		setTitleText("注册");
		setRightButtonText("下一步");
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		tipView = (TextView) findViewById(R.id.tv_tip);
		hintText = getString(R.string.register3_tip);
		emailEdit = (AutoCompleteTextView) findViewById(R.id.et_email);
		emailEdit.addTextChangedListener(new EmailSuggestWatcher(this));

		timer = new Timer();
		timer.schedule(new RegisterCountdownTask3(this), 300, 100);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			onBackPressed();
			break;
		case R.id.btn_right:
			String email = emailEdit.getText().toString().trim();
			String state = ValidationUtils.validateEmail(this, email);
			if (email.equals("")) {
				ToastUtils.showToast(this, getString(R.string.note_input_account));
			} else if (!state.equals("PASS")) {
				ToastUtils.showToast(this, state);
			} else {
				Intent intent = new Intent(this, RegisterActivity4.class);
				intent.putExtras(getIntent());
				intent.putExtra("user_email", email);
				startActivity(intent);
				finish();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	public static TextView getTitleView(RegisterActivity3 activity) {
		return activity.tipView;
	}

	public static CharSequence getHintText(RegisterActivity3 activity) {
		return activity.hintText;
	}

	public static int getSexId(RegisterActivity3 activity) {
		return activity.sexId;
	}

	public static void setSexId(RegisterActivity3 activity, int sexId) {
		activity.sexId = sexId;
	}

	public static List<String> getEmailSuggestions(RegisterActivity3 activity) {
		return activity.emailSuggestions;
	}

	public static AutoCompleteTextView getEmailEdit(RegisterActivity3 activity) {
		return activity.emailEdit;
	}
}
