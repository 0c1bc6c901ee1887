/*
 * Shows the hint text as a growing prefix. Each message carries a count i, and the title shows the
 * first i characters. The activity's timer is cancelled once i equals the hint length, and larger
 * counts are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.cn7782.iqingren.activity.register.RegisterActivity2;

public final class RegisterCountdownHandler2 extends Handler {
	
	final RegisterActivity2 activity;
	
	public RegisterCountdownHandler2(final RegisterActivity2 activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		if (msg.obj != null && (Integer) msg.obj <= RegisterActivity2.getHintText(activity).length()) {
			final int i = (Integer) msg.obj;
			RegisterActivity2.getTitleView(activity).setText(RegisterActivity2.getHintText(activity).subSequence(0, i));
	        // For a 4-character hint, counts 1 to 4 show growing prefixes, and 4 cancels the
	        // timer.
	        if(i == RegisterActivity2.getHintText(activity).length() ){
	            activity.timer.cancel();
	        }
		}
	}

}
