/*
 * Shows the hint text as a growing prefix. Each message carries a count i, and the title shows the
 * first i characters. The activity's timer is cancelled once i equals the hint length, and larger
 * counts are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.cn7782.iqingren.activity.register.RegisterActivity3;

public final class RegisterCountdownHandler3 extends Handler {
	
	final RegisterActivity3 activity;
	
	public RegisterCountdownHandler3(final RegisterActivity3 activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (msg.obj != null && (Integer) msg.obj <= RegisterActivity3.getHintText(activity).length()) {
			int i = (Integer) msg.obj;
			RegisterActivity3.getTitleView(activity).setText(RegisterActivity3.getHintText(activity).subSequence(0, i));
	        // For a 3-character hint, counts 1 to 3 show growing prefixes, and 3 cancels the
	        // timer.
	        if(i == RegisterActivity3.getHintText(activity).length()){
	            activity.timer.cancel();
	        }
		}
	}
}
