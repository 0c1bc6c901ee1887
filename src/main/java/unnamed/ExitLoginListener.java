/*
 * Button handler that ExitLoginMapListener reuses unchanged.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.cn7782.iqingren.activity.LoginActivity;

/** 被迫下线对话框：退出登录回到登录页。 */
public class ExitLoginListener implements DialogInterface.OnClickListener {
	final Activity activity;

	public ExitLoginListener(Activity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		switch (i) {
		// BUTTON3 is the neutral button: it opens LoginActivity and finishes the current page.
		// BUTTON2, the negative button, only cancels the dialog, and other buttons do nothing.
		case DialogInterface.BUTTON3:
			activity.startActivity(new Intent(activity, LoginActivity.class));
			activity.finish();
			break;
		case DialogInterface.BUTTON2:
			dialogInterface.cancel();
			break;
		}
	}
}
