/*
 * Sends the login request with the manager's params off the main thread, then posts the raw reply,
 * which may be null, to the manager's handler as message 1.
 */
package unnamed;

import android.os.Message;

public final class LoginRequestThread extends Thread {
	final FamilyMemberManager manager;

	public LoginRequestThread(FamilyMemberManager manager) {
		super();
		this.manager = manager;
	}

	public final void run() {
		Message message = manager.handler.obtainMessage();
		String returnString = HttpUtil.sendRequest(
				"login_info", manager.params);
		message.what = 1;
		message.obj = returnString;
		manager.handler.sendMessage(message);
	}
}
