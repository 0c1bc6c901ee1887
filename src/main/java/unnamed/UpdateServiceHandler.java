/*
 * Runs on the looper passed in and turns AppDownloadThread's messages into effects on
 * UpdateService. Code 3 redraws the progress notification. Code 2 resets progress, removes the
 * notification, installs the downloaded file and stops the service. Code 4 removes the
 * notification, toasts the error and stops the service, and 0 only shows a toast.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.appupdate.UpdateService;

import java.io.File;

  public final class UpdateServiceHandler extends Handler {

	 final UpdateService service;
	private Context context;

	    public UpdateServiceHandler(UpdateService service, Looper mainLooper,
				Context applicationContext) {
			super(mainLooper);
			 this.service = service;
			this.context = applicationContext;
		}

		@Override
	     public final void handleMessage(Message msg) {
	         super.handleMessage(msg);
	         if (msg != null) {
	             switch (msg.what) {
	                 case 2:

	                     UpdateService.setProgress(service, 0);
	                     // 下载完毕后取消通知
	                     UpdateService.getNotificationManager(service).cancel(UpdateService.getNotificationId(service));
	                     UpdateService.installApk((File) msg.obj, context);
	                     service.stopSelf();

	                     break;

	                 case 3:
	                     // 这里是用来显示Notification的进度
	                     UpdateService.getRemoteViews(service).setTextViewText(R.id.notificationPercent,"已下载" + UpdateService.getProgress(service) + "%");
	                     // With a maximum of 100 the stored percent fills the bar directly, and
	                     // false makes the bar determinate.
	                     UpdateService.getRemoteViews(service).setProgressBar(R.id.notificationProgress, 100, UpdateService.getProgress(service), false);
	                     UpdateService.getNotification(service).contentView = UpdateService.getRemoteViews(service);
	                     // The notification only changes on screen when notify is called again
	                     // with the same id.
	                     UpdateService.getNotificationManager(service).notify(UpdateService.getNotificationId(service), UpdateService.getNotification(service));
	                     break;
	                 case 4:
	                     UpdateService.getNotificationManager(service).cancel(UpdateService.getNotificationId(service));
	                     // Codes 4 and 0 expect text in msg.obj; a null obj would throw at
	                     // toString.
	                     Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
	                     service.stopSelf();
	                     break;
	                 case 0:
	                     Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
	                     break;
	                 default:
	                     break;
	             }
	         }
	     }
	 }
