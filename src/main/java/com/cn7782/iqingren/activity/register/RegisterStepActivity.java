/*
 * Shared base for the registration steps. Each step's onCreate must call initStep, which loads the
 * layout, wires the back button to the step's onClick, and starts a Timer that runs the step's
 * typing task. onDestroy cancels that timer. next() copies every extra already received, adds this
 * step's key and value, opens the next step and finishes this one, so the extras grow by one key
 * per step.
 */
package com.cn7782.iqingren.activity.register;

import android.content.Intent;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.R;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.ToastUtils;

/**
 * 注册各步共用：逐字显示的提示语，以及带着已填内容进入下一步
 */
public abstract class RegisterStepActivity extends BaseActivity implements OnClickListener {

	public Timer timer;

	private TextView tipView;
	private CharSequence hintText;
	// 逐字显示提示语的计数
	private int sexId = 0;

	// 载入本步的布局和提示语，开始逐字显示
	protected final void initStep(int layoutId, int tipId, TimerTask typewriter) {
		inflateContent(layoutId);
		setTitleText("注册");
		leftButton.setOnClickListener(this);
		tipView = (TextView) findViewById(R.id.tv_tip);
		hintText = getString(tipId);
		timer = new Timer();
		// First run after 300 ms, then every 100 ms on the Timer's own thread, until onDestroy
		// cancels it.
		timer.schedule(typewriter, 300, 100);
	}

	// 带上前几步和本步的输入进入下一步
	protected final void next(Class<?> step, String key, String value) {
		Intent intent = new Intent(this, step);
		// Copying the incoming extras is what lets step four see the gender, name and email
		// together.
		intent.putExtras(getIntent());
		intent.putExtra(key, value);
		startActivity(intent);
		finish();
	}

	// 输入为空或未通过校验（state 不是 "PASS"）时提示并返回 false
	protected final boolean checkInput(String value, String state, int emptyHintId) {
		// Emptiness is checked before the validator's state, so an empty field shows the field's
		// own hint.
		if (value.equals("")) {
			ToastUtils.showToast(this, getString(emptyHintId));
			return false;
		}
		// Any state other than "PASS" is itself the message shown in the toast.
		if (!state.equals("PASS")) {
			ToastUtils.showToast(this, state);
			return false;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Requires initStep to have run, because timer is assigned only there.
		timer.cancel();
		super.onDestroy();
	}

	public static TextView getTitleView(RegisterStepActivity activity) {
		return activity.tipView;
	}

	/**
	 * Returns the same text as getHintText.
	 */
	public static CharSequence getRoleText(RegisterStepActivity activity) {
		return activity.hintText;
	}

	public static CharSequence getHintText(RegisterStepActivity activity) {
		return activity.hintText;
	}

	public static int getSexId(RegisterStepActivity activity) {
		return activity.sexId;
	}

	public static void setSexId(RegisterStepActivity activity, int sexId) {
		activity.sexId = sexId;
	}
}
