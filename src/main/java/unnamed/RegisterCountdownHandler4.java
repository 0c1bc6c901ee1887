/*
 * Shows the hint text as a growing prefix. Each message carries a count i, and the title shows the
 * first i characters. The activity's timer is cancelled once i equals the hint length, and larger
 * counts are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.cn7782.iqingren.activity.register.RegisterActivity4;

public final class RegisterCountdownHandler4 extends Handler {
	final RegisterActivity4 activity;

	public RegisterCountdownHandler4(RegisterActivity4 activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.obj != null && (Integer) msg.obj <= RegisterActivity4.getHintText(activity).length()) {
			int i = (Integer) msg.obj;
			RegisterActivity4.getTitleView(activity).setText(RegisterActivity4.getHintText(activity).subSequence(0, i));
			// For a 6-character hint, count 6 is the last one shown and stops the timer.
			if (i == RegisterActivity4.getHintText(activity).length()) {
				activity.timer.cancel();
			}
		}
	}
}
