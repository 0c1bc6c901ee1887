/*
 * Builds and posts a single ongoing, non-clearable notification under fixed id 110, so calling
 * show() again replaces it rather than adding another. setIcon must be called before show(),
 * because icon otherwise keeps its default of 0. After posting, show() sets
 * IQingApplication.notificationShown to true.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.MyFamilyHomeActivity;

/**
 * 常驻通知：提示应用正在后台运行，点击进入首页。
 */
public final class NotificationHelper {
	private static final int NOTIFICATION_ID = 110;
	private final Context context;
	private int icon;

	public NotificationHelper(Context context) {
		this.context = context;
	}

	public final void setIcon(int icon) {
		this.icon = icon;
	}

	public final void show() {
		Intent intent = new Intent(context, MyFamilyHomeActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that may not be an
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("from", 13);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		Notification notification = new Notification(icon, context.getString(R.string.app_name), System.currentTimeMillis());
		// ONGOING_EVENT places the notification in the ongoing section, and NO_CLEAR keeps "clear
		// all" from removing it.
		notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
		notification.setLatestEventInfo(context, context.getString(R.string.app_name), "家人们正在后台运行", contentIntent);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
		IQingApplication.notificationShown = true;
	}
}
