/*
 * A timer task that raises the activity's counter by one through getSexId and setSexId on each
 * tick. It sends the new value as message 1 to the activity's handler, which shows that many
 * characters of the hint text.
 */
package unnamed;

import android.os.Message;

import com.cn7782.iqingren.activity.register.RegisterActivity3;

import java.util.TimerTask;

public final class RegisterCountdownTask3 extends TimerTask {

	final RegisterActivity3 activity;

	public RegisterCountdownTask3(final RegisterActivity3 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Message message = new Message();
		message.what = 1;
		RegisterActivity3.setSexId(activity, RegisterActivity3.getSexId(activity)+1);
		message.obj = RegisterActivity3.getSexId(activity);
		activity.handler.sendMessage(message);
	}

}
