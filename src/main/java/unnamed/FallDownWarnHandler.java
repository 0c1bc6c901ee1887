/*
 * Receives the outcome of sending a fall alert on the handler's thread. A message with a payload
 * dismisses the shared dialog. For code 24, the reply's common_return field decides whether the
 * activity hears of success, or of failure along with the manager's pending alert.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.cn7782.iqingren.activity.falldown.FallDownWarnActivity;

import org.json.JSONException;

public final class FallDownWarnHandler extends Handler {
	final FallDownWarnActivity activity;
	
	public FallDownWarnHandler(FallDownWarnActivity activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message message) {
		// A message without obj is ignored entirely, and the dialog stays up.
		if (message.obj != null) {
			DialogUtils.dismissDialog();
			switch (message.what) {
				case 24:
					try {
						if (JsonUtils.getString(message.obj.toString(), "common_return").equals("true")) {
							FallDownWarnActivity.onSendSucceeded(activity);
						} else {
							FallDownWarnActivity.onSendFailed(activity, FallAlertManager.getInstance().pendingAlert);
						}
					} catch (JSONException e) {
						// An unreadable reply counts as not sent.
						FallDownWarnActivity.onSendFailed(activity, FallAlertManager.getInstance().pendingAlert);
					}
					break;
			}
		}
	}
}
