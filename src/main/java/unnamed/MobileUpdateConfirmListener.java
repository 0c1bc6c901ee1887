/*
 * Dialog button handler that holds the activity and the download url. A click dismisses the dialog
 * first, then hands both values to UpdateClickListener.startDownload.
 */
package unnamed;

import android.content.DialogInterface;

import com.cn7782.iqingren.BaseMapActivity;

/** 移动网络下确认更新。 */
public final class MobileUpdateConfirmListener implements DialogInterface.OnClickListener {
	final BaseMapActivity activity;
	final String url;

	public MobileUpdateConfirmListener(BaseMapActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		UpdateClickListener.startDownload(activity, url);
	}
}
