/*
 * Runs an SOS countdown and then texts the other family members. onCreate loads the current user
 * and the family list from FamilyMemberDao and starts SosCountdownTimer. The static helpers give
 * that timer, SosHandler, SosSentReceiver and SmsSendThread, each built with this activity, access
 * to its private state. sendSmsToFamily registers sentReceiver, sends one SMS or its divided parts
 * per valid number and counts them in sentCount; finishWithResult unregisters the receiver and
 * ends with 100 when confirmed was set, else 101. The cancel button or back key stops the
 * countdown and ends with RESULT_CANCELED.
 */
package com.cn7782.iqingren.activity.sos;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.FamilyMember;

import java.util.List;

import unnamed.LocationClient;
import unnamed.DateTime;
import unnamed.FamilyMemberDao;
import unnamed.SmsSendThread;
import unnamed.SosCountdownTimer;
import unnamed.SosHandler;
import unnamed.SosSentReceiver;
import unnamed.ValidationUtils;

/**
 * 求助界面
 */
public class SosActivity extends BaseActivity implements OnClickListener {

	private LocationClient locationClient;

	private TextView countdownText;

	private TextView tipText;

	private TextView statusText;

	private Button cancelButton;

	private Vibrator vibrator;

	private boolean cancelRequested;

	private String userId;

	private FamilyMemberDao memberDb;

	private FamilyMember currentMember;

	private List<FamilyMember> familyMembers;

	private SosCountdownTimer countdownTask;

	/**
	 * Set only through setConfirmed; it picks result 100 instead of 101 in finishWithResult.
	 */
	private boolean confirmed = false;

	/**
	 * Read through getLastLocation; buildSosMessage falls back to the application's current
	 * address when handed null.
	 */
	private String lastLocation = null;

	private StringBuffer messageBuffer = new StringBuffer();

	/**
	 * Counts every SMS part handed to SmsManager: a three-part message to two members adds 6.
	 */
	public int sentCount = 0;

	public int retryCount = 0;

	private LinearLayout progressLayout;

	/**
	 * Built with this activity, like sentReceiver below.
	 */
	public Handler handler = new SosHandler(this);

	BroadcastReceiver sentReceiver = new SosSentReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.sos_page);

		hideHeader();

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		tipText = (TextView) this.findViewById(R.id.sos_help_countdown_tip);
		contentLayout.setBackgroundResource(R.color.transparent);
		countdownText = (TextView) this.findViewById(R.id.sos_help_countdown);
		statusText = (TextView) this.findViewById(R.id.sos_progress_text);
		cancelButton = (Button) this.findViewById(R.id.cancel_sos);
		cancelButton.setOnClickListener(this);
		progressLayout = (LinearLayout) this.findViewById(R.id.sos_progress);

		cancelRequested = false;

		tipText.setText("倒计时结束后求助信息将发送到所有家人手机");
		statusText.setText("");

		if (progressLayout.getVisibility() == View.VISIBLE) {
			progressLayout.setVisibility(View.GONE);
		}

		// 每次进来清空缓冲区
		if (messageBuffer.length() != 0) {
			messageBuffer.delete(0, messageBuffer.length() - 1);
		}

		memberDb = new FamilyMemberDao(this);

		userId = IQingApplication.preferences.getString("id", "");

		// Looked up with "" when no "id" is stored in preferences.
		currentMember = memberDb.findById(userId);

		familyMembers = memberDb.findMembers(true); // 查找所有家庭成员

		countdownTask = new SosCountdownTimer(this);
		countdownTask.start();
	}

	/**
	 * Forwards the status to handleServerState.
	 */
	public static void showStatus(SosActivity context, String status) {

		context.handleServerState(status);
	}

	/**
	 * These static accessors expose private views and state to the helper classes built with this
	 * activity.
	 */
	public static TextView getCountdownText(SosActivity context) {

		return context.countdownText;
	}

	public static LinearLayout getProgressLayout(SosActivity context) {

		return context.progressLayout;
	}

	public static Vibrator getVibrator(SosActivity context) {

		return context.vibrator;
	}

	public static void setConfirmed(SosActivity context) {

		context.confirmed = true;
	}

	public static String getLastLocation(SosActivity context) {

		return context.lastLocation;
	}

	public static FamilyMember getCurrentMember(SosActivity context) {

		return context.currentMember;
	}

	public static void sendSmsToFamily(SosActivity context, String content) {

		// 飞行模式下无法发送短信
		if (Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) != 1) {

			// sentReceiver counts the sent confirmations and finishes the activity.
			context.registerReceiver(context.sentReceiver, new IntentFilter("SENT_SMS_ACTION"));

			// The same content goes to each member in turn; sentCount keeps growing across
			// members.
			for (FamilyMember member : context.familyMembers) {

				// The sender's own entry is skipped by comparing ids with the stored user id.
				if (!context.userId.equals(member.getId())) {

					SmsManager smsManager = SmsManager.getDefault();

					// Over 70 characters, the text is divided into parts, 70 being the single-SMS
					// limit for UCS-2 text such as Chinese; each part is checked and sent to the
					// same number separately.
					if (content.length() > 70) {

						List<String> list = smsManager.divideMessage(content);

						for (String sms : list) {

							if ((member.getUser_mobile() != null)
									&& (!member.getUser_mobile().trim().equals(""))
									&& ValidationUtils.isValidPhone(member.getUser_mobile())) {

								// Every part reuses a matching PendingIntent with request code 0,
								// so sentReceiver only sees the SENT_SMS_ACTION broadcast and
								// cannot tell which member or part it belongs to.
								PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0,
										new Intent("SENT_SMS_ACTION"), 0);

								smsManager.sendTextMessage(member.getUser_mobile(), null, sms,
										sentIntent, null);

								context.sentCount++;
							}
						}
					} else {

						if ((member.getUser_mobile() != null)
								&& (!member.getUser_mobile().trim().equals(""))
								&& ValidationUtils.isValidPhone(member.getUser_mobile())) {

							PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0,
									new Intent("SENT_SMS_ACTION"), 0);

							smsManager.sendTextMessage(member.getUser_mobile(), null, content,
									sentIntent, null);

							context.sentCount++;
						}
					}
				}
			}

			// Checked once all members are done. If nothing was sent, the activity finishes
			// through finishWithResult.
			if (context.sentCount == 0) {

				// This also unregisters the receiver registered just above.
				context.finishWithResult();
			}
		} else {

			// With airplane mode on, no receiver is registered and the activity ends with 101, the
			// same code as an unconfirmed finish.
			context.setResult(101);
			context.finish();
		}
	}

	public static void finishSending(SosActivity context) {

		context.finishWithResult();
	}

	/**
	 * Must run only after sentReceiver was registered, since unregisterReceiver throws
	 * IllegalArgumentException for a receiver that is not registered.
	 */
	private void finishWithResult() {

		unregisterReceiver(sentReceiver);

		if (!confirmed) {

			setResult(101);
			finish();
		} else {

			setResult(100);
			finish();
		}
	}

	/**
	 * Builds the SMS text, e.g. non-admin with founderName "A", user type "X", gender 1, location
	 * "L": "A的X向您发起了求助，她最后参考位置为L附近(time),请立即联系您的家人！"; an admin gets just "A" as the prefix.
	 */
	public static String buildSosMessage(SosActivity context, String location) {

		StringBuffer sosMessage = new StringBuffer();

		if (IQingApplication.getInstance().preferences.getInt("isAdmin", 0) == 0) {

			sosMessage.append(
					IQingApplication.preferences.getString("founderName", "")).append(
					"的" + context.currentMember.getUser_type());

		} else {

			sosMessage
					.append(IQingApplication.preferences.getString("founderName", ""));
		}

		// A null location falls back to the application's current address; the time in brackets
		// always comes from that address's date, even when a location is passed.
		if (location == null) {

			location = IQingApplication.getInstance()
					.getCurrentAddress().getAddress();
		}

		return sosMessage
				.append(
						"向您发起了求助，"
								+ (context.currentMember.getUser_gender() == 0 ? "他" : "她")
								+ "最后参考位置为"
								+ location
								+ "附近("
								+ new DateTime(
										IQingApplication.getInstance()
												.getCurrentAddress()
												.getDate().longValue())
										.formatMonthDayTime()
								+ ")")
				.append(",").append("请立即联系您的家人！").toString();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.cancel_sos:
			cancelSos();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Cancels on the back or home key, then still lets the default key handling run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {

			cancelSos();
		}

		return super.onKeyDown(keyCode, event);
	}

	private void cancelSos() {

		if (countdownTask != null) {

			countdownTask.cancel();
		}

		if (!cancelRequested) {

			cancelRequested = true;
		}

		// The location client is stopped only when it exists and is still running.
		if (locationClient != null && locationClient.running) {

			locationClient.stop();
		}

		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * The text is handed to a new SmsSendThread and this returns at once.
	 */
	public static void startSending(SosActivity context, String content) {

		SmsSendThread smsSendThread = new SmsSendThread(context, content);
		smsSendThread.start();
	}
}
