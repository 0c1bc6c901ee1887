/*
 * Handles a dialog button by closing the dialog first and then finishing the fall warning
 * activity, so the user leaves the warning screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.cn7782.iqingren.activity.falldown.FallDownWarnActivity;

public final class FallDownCancelListener implements android.content.DialogInterface.OnClickListener {
	final FallDownWarnActivity activity;
	
	public FallDownCancelListener(FallDownWarnActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.finish();
		
	}
}
