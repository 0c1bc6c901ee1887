/*
 * Click handler for the status dialogs of ActivityDialogHelper. The neutral button (BUTTON3, the
 * one setButton3 adds) opens the login screen and finishes the current activity; the negative
 * button (BUTTON2) only cancels the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.cn7782.iqingren.activity.LoginActivity;

final class LogoutDialogListener implements DialogInterface.OnClickListener {
	final ActivityDialogHelper owner;

	LogoutDialogListener(ActivityDialogHelper owner) {
	    this.owner = owner;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
	    switch (i) {
	        case DialogInterface.BUTTON3:
	            Intent intent = new Intent(owner.activity, LoginActivity.class);
	            owner.activity.startActivity(intent);
	            owner.activity.finish();
	            break;

	        case DialogInterface.BUTTON2:
	            dialogInterface.cancel();
	            break;
	    }
	}
}
