/*
 * Starts uploading the queue from its first item when the dialog is confirmed.
 */
package unnamed;

import android.content.DialogInterface;

import com.cn7782.iqingren.activity.album.UploadQueueActivity;
import com.cn7782.iqingren.model.QueueItem;

public final class UploadConfirmListener implements android.content.DialogInterface.OnClickListener {
	final UploadQueueActivity activity;
	
	public UploadConfirmListener(UploadQueueActivity activity) {
		this.activity = activity;
	}
	
    public final void onClick(DialogInterface dialog, int which) {
			// The queue must hold at least one item. The path is set after the task is built;
			// uploadFile reads it from the activity when it runs.
			UploadQueueActivity.setUploadTask(activity, new UploadTask(activity));
			UploadQueueActivity.setFilePath(activity, ((QueueItem) UploadQueueActivity.getQueueItems(activity).get(0)).getPath());
			UploadQueueActivity.setMediaSize(activity, ((QueueItem) UploadQueueActivity.getQueueItems(activity).get(0)).getSize());
    		UploadQueueActivity.getUploadTask(activity).execute();
    }
}
