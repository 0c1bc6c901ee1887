/*
 * Runs the fall alert screen. It reads the countdown seconds, points the shared FallAlertManager
 * at the application context and at a FallDownWarnHandler for this screen, and marks the
 * application busy. It then shows a dialog that cannot be cancelled, with the countdown number as
 * its view, and starts a FallDownCountDownTimer for that many seconds. The static accessors let
 * the timer and the dialog listeners read and change the remaining seconds and the number view.
 * cancelCountDown undoes the busy flag and the manager's active state that an alert depends on.
 */
package com.cn7782.iqingren.activity.falldown;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.TextView;

import com.cn7782.iqingren.IQingApplication;

import unnamed.DialogUtils;
import unnamed.FallAlertManager;
import unnamed.FallDownCancelListener;
import unnamed.FallDownCountDownTimer;
import unnamed.FallDownWarnDialogListener;
import unnamed.FallDownWarnHandler;

/**
 * 摔落告警：倒计时结束后向家人发送摔落求助，可以取消，或直接拨打112
 */
public class FallDownWarnActivity extends Activity {

	private int countdown;// 剩余秒数

	private TextView countdownView;

	private CountDownTimer countDownTimer;

	private AlertDialog warnDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		// With no "COUNT" extra the screen counts 10 seconds; for example, COUNT=5 gives a 5000 ms
		// timer below.
		countdown = getIntent().getIntExtra("COUNT", 10);
		FallAlertManager manager = FallAlertManager.getInstance();
		// The manager keeps the application context rather than this activity.
		manager.context = getApplicationContext();
		// Replaces any handler from an earlier alert, so send results reach this screen.
		manager.handler = new FallDownWarnHandler(this);
		// Busy stops the sensor detection and the background countdown until this screen ends.
		IQingApplication.getInstance().setBusy(true);

		countdownView = new TextView(this);
		countdownView.setGravity(Gravity.CENTER);
		countdownView.setTextSize(48);
		countdownView.setText(String.valueOf(countdown));
		FallDownWarnDialogListener listener = new FallDownWarnDialogListener(this);
		// Because the dialog cannot be cancelled, the back key does not close it. Only the two
		// buttons do, and both go to the same listener, which tells them apart.
		warnDialog = new AlertDialog.Builder(this).setTitle("摔落告警")
				.setMessage("家人们提醒您：您的手机疑似发生了摔落，倒计时结束后向家人发起求助,请确认！")
				.setView(countdownView).setCancelable(false)
				.setPositiveButton("拨打112", listener).setNegativeButton("取消", listener).show();
		// 1000L makes the multiplication long, so the product cannot overflow int.
		countDownTimer = new FallDownCountDownTimer(this, countdown * 1000L).start();
	}

	public CountDownTimer getCountDownTimer() {
		return countDownTimer;
	}

	/**
	 * Needs onCreate to have run, because countDownTimer is assigned only there. It clears the
	 * busy flag set in onCreate.
	 */
	public void cancelCountDown() {
		countDownTimer.cancel();
		FallAlertManager.getInstance().setActive(false);
		IQingApplication.getInstance().setBusy(false);
	}

	public static void setCountdown(FallDownWarnActivity activity, int countdown) {
		activity.countdown = countdown;
	}

	public static int getCountdown(FallDownWarnActivity activity) {
		return activity.countdown;
	}

	public static TextView getCountdownView(FallDownWarnActivity activity) {
		return activity.countdownView;
	}

	/**
	 * 倒计时结束：发送摔落求助，结果由 FallDownWarnHandler 交回
	 */
	public static void sendAlert(FallDownWarnActivity activity) {
		// The warning dialog is dismissed first, so only the progress dialog stays on screen.
		activity.warnDialog.dismiss();
		DialogUtils.showDialog(activity, "正在向家人发送求助信息...");
		FallAlertManager.getInstance().sendAlert(true);
	}

	public static void onSendSucceeded(FallDownWarnActivity activity) {
		new AlertDialog.Builder(activity).setTitle("摔落告警")
				.setMessage("已将摔落求助信息发送给您的家人，请保持手机畅通，等待救助！").setCancelable(false)
				.setPositiveButton("知道了", new FallDownCancelListener(activity)).show();
	}

	/**
	 * 发送失败时重发一次（inBackground 为 false 时在当前线程发送），仍失败则提示，可直接拨打112
	 */
	public static void onSendFailed(FallDownWarnActivity activity, boolean inBackground) {
		// A true return counts as success and shows the same confirmation as a first-time success.
		// A second failure falls through to the failure dialog, which again offers 112 or cancel.
		if (FallAlertManager.getInstance().sendAlert(inBackground)) {
			onSendSucceeded(activity);
			return;
		}
		FallDownWarnDialogListener listener = new FallDownWarnDialogListener(activity);
		new AlertDialog.Builder(activity).setTitle("摔落告警").setMessage("摔落求助信息发送失败！")
				.setCancelable(false).setPositiveButton("拨打112", listener)
				.setNegativeButton("取消", listener).show();
	}
}
