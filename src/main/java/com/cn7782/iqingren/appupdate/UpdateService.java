/*
 * Shows a download-progress notification with a custom layout and, when the start intent carries a
 * "url" extra, starts an AppDownloadThread for that address. onStart builds the notification,
 * creates an UpdateServiceHandler on the current thread's looper and posts it a message with code
 * 3 and argument 0 before the download thread begins. The static accessors take the service
 * instance so the handler and download thread can read and write its private state: notification,
 * views, progress, apk file and notification id. installApk hands a finished file to the system
 * package installer and records the outcome in the application's shared preferences.
 */
package com.cn7782.iqingren.appupdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.MyFamilyHomeActivity;

import java.io.File;

import unnamed.AppDownloadThread;
import unnamed.UpdateServiceHandler;
import unnamed.ToastUtils;

public class UpdateService extends Service {

	private NotificationManager notificationManager;
	private Notification notification;
	private RemoteViews remoteViews;
	private UpdateServiceHandler messageHandler;/* 消息处理器 */
	private File apkFile = null;/* 下载的apk文件 */
	private boolean downloading = false;/* 是否正在下载 */
	private int progress = 0;/* 下载进度 */
	/**
	 * One fixed id is used by notify here and returned by getNotificationId, so any later notify
	 * with it replaces this notification rather than adding another.
	 */
	private int notification_id = 1234;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means no client can bind; the service does its work only through start
		// requests.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Runs on every start request, so each call builds a fresh notification and handler, and
		// each request with a url starts another download thread.
		super.onStart(intent, startId);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = getString(R.string.app_name) + "更新";
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;
		remoteViews = new RemoteViews(getPackageName(), R.layout.iqingren_notification);
		notification.contentView = remoteViews;
		final Intent downintent = new Intent(this, MyFamilyHomeActivity.class);
		// Tapping the notification opens MyFamilyHomeActivity; request code 0 and flags 0 are
		// passed as given.
		final PendingIntent contentintent = PendingIntent.getActivity(this, 0, downintent, 0);
		notification.setLatestEventInfo(this, "", "", contentintent);
		notificationManager.notify(notification_id, notification);
		// Lifecycle callbacks run on the main thread, so this handler is tied to the main looper
		// and its messages are handled there even when sent from the download thread.
		messageHandler = new UpdateServiceHandler(this, Looper.myLooper(), this);
		Message message = messageHandler.obtainMessage(3, Integer.valueOf(0));
		messageHandler.sendMessage(message);
		// The intent can be null when the system restarts the service; with no "url" extra the
		// notification is still posted but no download starts.
		if (intent != null && intent.hasExtra("url")) {
			String url = intent.getStringExtra("url");
			AppDownloadThread task = new AppDownloadThread(UpdateService.this, url);
			task.start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Launches the installer only if the path is an existing regular file; a missing path or a
	 * directory takes the failure branch. FLAG_ACTIVITY_NEW_TASK is required because the context
	 * may be a service rather than an activity. Success is recorded when the installer is
	 * launched, not when installation completes.
	 */
	public static void installApk(File file, Context context) {
		if (file.isFile()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			context.startActivity(intent);
			IQingApplication.getInstance();
			SharedPreferences.Editor editor = IQingApplication.preferences.edit();
			// Stores the current time as the last version-check time and sets version_is_update to
			// true.
			editor.putLong("LAST_CHECK_VERSION_TIME", System.currentTimeMillis());
			editor.putBoolean("version_is_update", true);
			editor.commit();
		} else {
			ToastUtils.showToast(context, "更新安装失败");
			IQingApplication.getInstance();
			SharedPreferences.Editor editor = IQingApplication.preferences.edit();
			// Only the flag is reset on failure; LAST_CHECK_VERSION_TIME keeps its previous value.
			editor.putBoolean("version_is_update", false);
			editor.commit();
		}
	}

	/**
	 * These static accessors take the service explicitly and return or replace its fields
	 * directly, so they share state with whichever instance is passed in.
	 */
	public static NotificationManager getNotificationManager(UpdateService service) {
		return service.notificationManager;
	}

	public static Notification getNotification(UpdateService service) {
		return service.notification;
	}

	public static void setApkFile(UpdateService service, File apkFile) {
		service.apkFile = apkFile;
	}

	public static File getApkFile(UpdateService service) {
		return service.apkFile;
	}

	public static boolean isDownloading(UpdateService service) {
		return service.downloading;
	}

	public static UpdateServiceHandler getMessageHandler(UpdateService service) {
		return service.messageHandler;
	}

	public static void setProgress(UpdateService service, int progress) {
		service.progress = progress;
	}

	public static int getProgress(UpdateService service) {
		return service.progress;
	}

	public static RemoteViews getRemoteViews(UpdateService service) {
		return service.remoteViews;
	}

	public static int getNotificationId(UpdateService service) {
		return service.notification_id;
	}

}
