/*
 * Dismisses the update dialog, then downloads at once on Wi-Fi, or hands off to the activity's
 * mobile-data confirmation dialog with the same url.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.cn7782.iqingren.BaseMapActivity;
import com.cn7782.iqingren.appupdate.UpdateService;

/** 更新对话框的"更新"：WIFI 下直接下载，移动网络下先确认。 */
public final class UpdateClickListener implements DialogInterface.OnClickListener {
	final BaseMapActivity activity;
	final String url;
	final String version;

	public UpdateClickListener(BaseMapActivity activity, String url, String version) {
		this.activity = activity;
		this.url = url;
		this.version = version;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		if (LocationUtil.isWifi(activity)) {
			startDownload(activity, url);
		} else {
			BaseMapActivity.showMobileDataUpdateDialog(activity, url);
		}
	}

	/** 由 UpdateService 在通知栏中下载 */
	static void startDownload(BaseMapActivity activity, String url) {
		// Static and package-level, so it can be called without a listener instance; the address
		// goes in the "url" extra.
		activity.startService(new Intent(activity, UpdateService.class).putExtra("url", url));
	}
}
