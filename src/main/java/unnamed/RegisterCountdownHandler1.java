/*
 * Shows the role text as a growing prefix. Each message carries a count i, the title shows the
 * first i characters, and the activity's timer is cancelled once i equals the text length. A count
 * above the length is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.cn7782.iqingren.activity.register.RegisterActivity1;

public final class RegisterCountdownHandler1 extends Handler {
	final RegisterActivity1 activity;

	public RegisterCountdownHandler1(final RegisterActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.obj != null && (Integer) msg.obj <= RegisterActivity1.getRoleText(activity).length()) {
			int i = (Integer) msg.obj;
			RegisterActivity1.getTitleView(activity).setText(RegisterActivity1.getRoleText(activity).subSequence(0, i));
	        // For a 5-character text, counts 1 to 5 show growing prefixes, and 5 cancels the
	        // timer.
	        if(i == RegisterActivity1.getRoleText(activity).length() ){
	            activity.timer.cancel();
	        }
		}
	}
}
