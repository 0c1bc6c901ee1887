package com.cn7782.iqingren.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.R;

import java.util.Timer;

import unnamed.RegisterCountdownHandler1;
import unnamed.RegisterCountdownTask1;

/**
 * 注册第一步：选择身份（男/女）
 */
public class RegisterActivity1 extends BaseActivity implements OnClickListener {

	public Timer timer;
	public Handler handler = new RegisterCountdownHandler1(this);

	private TextView tipView;
	private CharSequence roleText;
	// 逐字显示提示语的计数
	private int sexId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.register1);
		setTitleText("注册");
		hideRightButton();
		leftButton.setOnClickListener(this);

		tipView = (TextView) findViewById(R.id.tv_tip);
		roleText = getString(R.string.register1_tip);
		findViewById(R.id.imgbtn_man).setOnClickListener(this);
		findViewById(R.id.imgbtn_woman).setOnClickListener(this);

		timer = new Timer();
		timer.schedule(new RegisterCountdownTask1(this), 300, 100);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			onBackPressed();
			break;
		case R.id.imgbtn_man:
			next("0");
			break;
		case R.id.imgbtn_woman:
			next("1");
			break;
		}
	}

	// 带上性别进入下一步
	private void next(String gender) {
		Intent intent = new Intent(this, RegisterActivity2.class);
		intent.putExtra("user_gender", gender);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	public static TextView getTitleView(RegisterActivity1 activity) {
		return activity.tipView;
	}

	public static CharSequence getRoleText(RegisterActivity1 activity) {
		return activity.roleText;
	}

	public static int getSexId(RegisterActivity1 activity) {
		return activity.sexId;
	}

	public static void setSexId(RegisterActivity1 activity, int sexId) {
		activity.sexId = sexId;
	}
}
