package com.cn7782.iqingren.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.R;

import java.util.Timer;

import unnamed.RegisterCountdownHandler2;
import unnamed.RegisterCountdownTask2;
import unnamed.ToastUtils;
import unnamed.ValidationUtils;

/**
 * 注册第二步：填写昵称
 */
public class RegisterActivity2 extends BaseActivity implements OnClickListener {

	public Timer timer;
	public Handler handler = new RegisterCountdownHandler2(this);

	private TextView tipView;
	private CharSequence hintText;
	private int sexId = 0;
	private EditText nameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.register2);
		setTitleText("注册");
		setRightButtonText("下一步");
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		tipView = (TextView) findViewById(R.id.tv_tip);
		hintText = getString(R.string.register2_tip);
		nameEdit = (EditText) findViewById(R.id.et_name);

		timer = new Timer();
		timer.schedule(new RegisterCountdownTask2(this), 300, 100);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			onBackPressed();
			break;
		case R.id.btn_right:
			String name = nameEdit.getText().toString().trim();
			String state = ValidationUtils.validateNickname(this, name);
			if (name.equals("")) {
				ToastUtils.showToast(this, getString(R.string.note_input_nickname));
			} else if (!state.equals("PASS")) {
				ToastUtils.showToast(this, state);
			} else {
				Intent intent = new Intent(this, RegisterActivity3.class);
				intent.putExtras(getIntent());
				intent.putExtra("user_name", name);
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

	public static TextView getTitleView(RegisterActivity2 activity) {
		return activity.tipView;
	}

	public static CharSequence getHintText(RegisterActivity2 activity) {
		return activity.hintText;
	}

	public static int getSexId(RegisterActivity2 activity) {
		return activity.sexId;
	}

	public static void setSexId(RegisterActivity2 activity, int sexId) {
		activity.sexId = sexId;
	}
}
