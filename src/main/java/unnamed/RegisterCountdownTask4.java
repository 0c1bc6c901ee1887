/*
 * A timer task that raises the activity's counter by one through getSexId and setSexId on each
 * tick. It sends the new value as message 1 to the activity's handler, which shows that many
 * characters of the hint.
 */
package unnamed;

import android.os.Message;

import com.cn7782.iqingren.activity.register.RegisterActivity4;

import java.util.TimerTask;

public final class RegisterCountdownTask4 extends TimerTask {

	final RegisterActivity4 activity;

	public RegisterCountdownTask4(RegisterActivity4 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Message message = new Message();
		message.what = 1;
		RegisterActivity4.setSexId(activity, RegisterActivity4.getSexId(activity)+1);
		message.obj = RegisterActivity4.getSexId(activity);
		activity.handler.sendMessage(message);
	}
}
