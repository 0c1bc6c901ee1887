package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.model.MyAddress;

import org.json.JSONObject;

/**
 * 摔落告警：把摔落求助发给服务端（fall_down_alert_info），家人由服务端通知。
 */
public final class FallAlertManager {
	private static FallAlertManager instance;

	public Context context;

	/** Gets the reply of an alert sent in the background: what 24, obj the reply text. */
	public Handler handler;

	public Vibrator vibrator;

	/** True while an alert sent in the background waits for its reply. */
	public boolean pendingAlert = false;

	public static synchronized FallAlertManager getInstance() {
		if (instance == null) {
			instance = new FallAlertManager();
		}
		return instance;
	}

	/**
	 * inBackground true: sends on a new thread, posts the reply to handler and returns true once
	 * started. false: sends on the calling thread and returns whether the server took the alert.
	 */
	public boolean sendAlert(boolean inBackground) {
		if (!inBackground) {
			return "true".equals(JsonUtils.getCommonReturn(send()));
		}
		pendingAlert = true;
		new Thread() {
			@Override
			public void run() {
				String reply = send();
				pendingAlert = false;
				handler.sendMessage(handler.obtainMessage(24, reply));
			}
		}.start();
		return true;
	}

	/** Whether a fall alarm is running; detection stays off while it is. */
	public void setActive(boolean active) {
		FallDetector.getInstance().alarmActive = active;
	}

	private String send() {
		JSONObject params = new JSONObject();
		try {
			params.put("user_id", IQingApplication.preferences.getString("id", ""));
			params.put("family_id", IQingApplication.preferences.getString("family_id", ""));
			params.put("fall_time", System.currentTimeMillis());
			MyAddress address = IQingApplication.getInstance().getCurrentAddress();
			params.put("info_lat", address.getLat());
			params.put("info_lng", address.getLng());
			params.put("info_content", address.getAddress());
		} catch (Exception e) {
		}
		return HttpUtil.sendRequest("fall_down_alert_info", params);
	}
}
