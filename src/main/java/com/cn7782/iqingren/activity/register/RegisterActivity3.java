/*
 * Third step: collects the login email in an AutoCompleteTextView. An EmailSuggestWatcher built
 * with this activity reaches the suggestion list and the field through the two static accessors. A
 * trimmed, non-empty address that validateEmail reports as "PASS" is added as "user_email", and
 * RegisterActivity4 opens with all earlier extras.
 */
package com.cn7782.iqingren.activity.register;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.cn7782.iqingren.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmailSuggestWatcher;
import unnamed.RegisterCountdownHandler3;
import unnamed.RegisterCountdownTask3;
import unnamed.ValidationUtils;

/**
 * 注册第三步：填写邮箱（登录账号）
 */
public class RegisterActivity3 extends RegisterStepActivity {

	public Handler handler = new RegisterCountdownHandler3(this);

	private AutoCompleteTextView emailEdit;
	/**
	 * Starts empty, and this class never adds to it; whoever calls getEmailSuggestions fills it.
	 */
	private List<String> emailSuggestions = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initStep(R.layout.register3, R.string.register3_tip, new RegisterCountdownTask3(this));
		setRightButtonText("下一步");
		rightButton.setOnClickListener(this);

		emailEdit = (AutoCompleteTextView) findViewById(R.id.et_email);
		emailEdit.addTextChangedListener(new EmailSuggestWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			onBackPressed();
			break;
		case R.id.btn_right:
			String email = emailEdit.getText().toString().trim();
			if (checkInput(email, ValidationUtils.validateEmail(this, email), R.string.note_input_account)) {
				next(RegisterActivity4.class, "user_email", email);
			}
			break;
		}
	}

	/**
	 * Returns the list object itself, so changes made through it are seen by everyone holding it.
	 */
	public static List<String> getEmailSuggestions(RegisterActivity3 activity) {
		return activity.emailSuggestions;
	}

	public static AutoCompleteTextView getEmailEdit(RegisterActivity3 activity) {
		return activity.emailEdit;
	}
}
