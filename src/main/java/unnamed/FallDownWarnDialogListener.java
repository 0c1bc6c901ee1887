/*
 * Handles the two buttons of the fall warning dialog. Each stops a running countdown through the
 * activity first, since the timer's finish step sends the alert, and then closes the activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.cn7782.iqingren.activity.falldown.FallDownWarnActivity;

public final class FallDownWarnDialogListener implements android.content.DialogInterface.OnClickListener {
	final FallDownWarnActivity activity;
	
	public FallDownWarnDialogListener(FallDownWarnActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
	    switch(which) {
	        case DialogInterface.BUTTON_POSITIVE:
	            if(activity.getCountDownTimer() != null) {
	            	activity.cancelCountDown();
	            }
				// The positive button dials the number in the tel: URI directly with ACTION_CALL,
				// which needs the call-phone permission.
				Uri uri = Uri.parse("tel:112");  
		        Intent callIntent = new Intent(Intent.ACTION_CALL, uri);  
		        activity.startActivity(callIntent);  
		        activity.finish();
	            break;
	        case DialogInterface.BUTTON_NEGATIVE:
	            if(activity.getCountDownTimer() != null) {
	            	activity.cancelCountDown();
	            }
	        	activity.finish();
	            // Any other button value falls through the switch untouched.
	            dialog.cancel();
	            break;
	    }

	}
}
