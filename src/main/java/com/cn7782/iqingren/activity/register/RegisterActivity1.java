/*
 * First registration step. Tapping the man button passes "user_gender"="0" to RegisterActivity2,
 * and the woman button passes "1". Both go through next(), which finishes this step. The tip text
 * is typed out by RegisterCountdownTask1 through the shared timer.
 */
package com.cn7782.iqingren.activity.register;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.cn7782.iqingren.R;

import unnamed.RegisterCountdownHandler1;
import unnamed.RegisterCountdownTask1;

/**
 * 注册第一步：选择身份（男/女）
 */
public class RegisterActivity1 extends RegisterStepActivity {

	public Handler handler = new RegisterCountdownHandler1(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initStep(R.layout.register1, R.string.register1_tip, new RegisterCountdownTask1(this));
		// There is no right button here, because choosing a gender moves on by itself.
		hideRightButton();

		findViewById(R.id.imgbtn_man).setOnClickListener(this);
		findViewById(R.id.imgbtn_woman).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			onBackPressed();
			break;
		case R.id.imgbtn_man:
			next(RegisterActivity2.class, "user_gender", "0");
			break;
		case R.id.imgbtn_woman:
			next(RegisterActivity2.class, "user_gender", "1");
			break;
		}
	}
}
