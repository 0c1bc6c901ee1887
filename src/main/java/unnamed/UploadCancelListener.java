/*
 * Pressing this dialog button changes no upload state, and the queue is not started.
 */
package unnamed;

import android.content.DialogInterface;

import com.cn7782.iqingren.activity.album.UploadQueueActivity;

public final class UploadCancelListener implements android.content.DialogInterface.OnClickListener {
	final UploadQueueActivity activity;
	
    public UploadCancelListener(UploadQueueActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {}
}
