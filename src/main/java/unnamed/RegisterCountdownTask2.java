/*
 * A timer task that raises the activity's counter by one through getSexId and setSexId on each
 * tick. It sends the new value as message 1 to the activity's handler, which shows that many
 * characters of the hint text.
 */
package unnamed;

import android.os.Message;

import com.cn7782.iqingren.activity.register.RegisterActivity2;

import java.util.TimerTask;

public final class RegisterCountdownTask2 extends TimerTask {

	final RegisterActivity2 activity;

	public RegisterCountdownTask2(final RegisterActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Message message = new Message();
		message.what = 1;
		RegisterActivity2.setSexId(activity, RegisterActivity2.getSexId(activity)+1);
		message.obj = RegisterActivity2.getSexId(activity);
		activity.handler.sendMessage(message);
	}
}
