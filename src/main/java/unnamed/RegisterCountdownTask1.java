/*
 * A timer task that raises the activity's counter by one through getSexId and setSexId on each
 * tick. It sends the new value as message 1 to the activity's handler, which shows that many
 * characters of the role text.
 */
package unnamed;

import android.os.Message;

import com.cn7782.iqingren.activity.register.RegisterActivity1;

import java.util.TimerTask;

public final class RegisterCountdownTask1 extends TimerTask {

	final RegisterActivity1 activity;

	public RegisterCountdownTask1(final RegisterActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Message message = new Message();
		message.what = 1;
		RegisterActivity1.setSexId(activity, RegisterActivity1.getSexId(activity)+1);
		message.obj = RegisterActivity1.getSexId(activity);
		activity.handler.sendMessage(message);
	}

}
