/*
 * Second step. The trimmed nickname must be non-empty and pass ValidationUtils.validateNickname.
 * next() then adds it as "user_name" and opens RegisterActivity3, keeping the gender from step one
 * in the extras.
 */
package com.cn7782.iqingren.activity.register;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.cn7782.iqingren.R;

import unnamed.RegisterCountdownHandler2;
import unnamed.RegisterCountdownTask2;
import unnamed.ValidationUtils;

/**
 * 注册第二步：填写昵称
 */
public class RegisterActivity2 extends RegisterStepActivity {

	public Handler handler = new RegisterCountdownHandler2(this);

	private EditText nameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initStep(R.layout.register2, R.string.register2_tip, new RegisterCountdownTask2(this));
		setRightButtonText("下一步");
		rightButton.setOnClickListener(this);

		nameEdit = (EditText) findViewById(R.id.et_name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			onBackPressed();
			break;
		case R.id.btn_right:
			// The text is trimmed, so a name of only spaces counts as empty and shows the nickname
			// hint rather than a validator message.
			String name = nameEdit.getText().toString().trim();
			if (checkInput(name, ValidationUtils.validateNickname(this, name), R.string.note_input_nickname)) {
				next(RegisterActivity3.class, "user_name", name);
			}
			break;
		}
	}
}
