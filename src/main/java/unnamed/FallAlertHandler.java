/*
 * Turns the server's reply to a fall alert into a status-bar notice. FallCountdownTimer hands this
 * handler to FallAlertManager before it sends, and replies arrive here with what 24 and the reply
 * text in obj. A "true" reply posts the "help request sent" notice. So does a refused reply whose
 * single resend through FallAlertManager returns true. A failed resend posts the failure notice
 * instead. All three notices use id 100 and open MyFamilyHomeActivity with "from" 17, so each
 * replaces the last one, including FallSensorListener's countdown notice.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.MyFamilyHomeActivity;

import org.json.JSONException;

/**
 * FallDetector builds this as a field with the no-argument Handler constructor, so it is bound to
 * the Looper of whichever thread first calls FallDetector.getInstance.
 */
final class FallAlertHandler extends Handler {
    /**
     * Source of the Context that every NotificationManager, Intent and PendingIntent below is
     * built from.
     */
    final FallDetector detector;

    FallAlertHandler(FallDetector fallDetector) {
        detector = fallDetector;
    }

    @Override
    public final void handleMessage(Message msg) {
        // A message with no payload is ignored completely, and the progress dialog is left
        // showing.
        if (msg.obj != null) {
            // The dialog is dismissed before the reply is parsed, so it closes whatever the
            // outcome is.
            DialogUtils.dismissDialog();
            switch (msg.what) {
                case 24:
                    try {
                        // Only the exact string "true" counts as accepted; any other value takes
                        // the resend path.
                        String common_return = JsonUtils.getString(
                                msg.obj.toString(), "common_return");
                        if (common_return.equals("true")) {
                            NotificationManager notificationManager = (NotificationManager) detector.context
                                    .getSystemService(Context.NOTIFICATION_SERVICE);
                            // The ticker repeats the ten-second countdown warning, while the
                            // expanded text set below reports that the help request reached the
                            // family.
                            Notification notification = new Notification(
                                    R.drawable.iqinren_logo_icon,
                                    "家人们提醒您：您的手机疑似发生了摔落，10秒后向家人发起求助,请确认！",
                                    System.currentTimeMillis());
                            // All three branches build the same tap target, with "from" set to 17,
                            // so only the expanded text differs between them.
                            Intent countdown = new Intent(detector.context,
                                    MyFamilyHomeActivity.class);
                            countdown.putExtra("from", 17);

                            PendingIntent contentIntent = PendingIntent
                                    .getActivity(detector.context, 0, countdown,
                                            0);
                            notification
                                    .setLatestEventInfo(detector.context, "摔落告警",
                                            "已将摔落求助信息发送给您的家人，请保持手机畅通，等待救助！",
                                            contentIntent);
                            // Id 100 is the same one FallSensorListener uses for its countdown
                            // notice, so this replaces that notice rather than adding a second
                            // one.
                            notificationManager.notify(100, notification);
                        } else {
                            // retry sending before reporting a failure
                            if (FallAlertManager.getInstance().sendAlert(
                                    FallAlertManager.getInstance().pendingAlert)) {
                                // Reached when the resend of FallAlertManager's pendingAlert
                                // returned true; the notice is identical to the first-try success
                                // notice.
                                NotificationManager notificationManager = (NotificationManager) detector.context
                                        .getSystemService(Context.NOTIFICATION_SERVICE);
                                Notification notification = new Notification(
                                        R.drawable.iqinren_logo_icon,
                                        "家人们提醒您：您的手机疑似发生了摔落，10秒后向家人发起求助,请确认！",
                                        System.currentTimeMillis());
                                Intent countdown = new Intent(detector.context,
                                        MyFamilyHomeActivity.class);
                                countdown.putExtra("from", 17);
                                PendingIntent contentIntent = PendingIntent
                                        .getActivity(detector.context, 0,
                                                countdown, 0);
                                notification.setLatestEventInfo(
                                        detector.context, "摔落告警",
                                        "已将摔落求助信息发送给您的家人，请保持手机畅通，等待救助！",
                                        contentIntent);
                                notificationManager.notify(100, notification);
                            } else {
                                // Resend returned false: same ticker and tap target, but the
                                // expanded text reports that sending the fall help request failed.
                                NotificationManager notificationManager = (NotificationManager) detector.context
                                        .getSystemService(Context.NOTIFICATION_SERVICE);
                                Notification notification = new Notification(
                                        R.drawable.iqinren_logo_icon,
                                        "家人们提醒您：您的手机疑似发生了摔落，10秒后向家人发起求助,请确认！",
                                        System.currentTimeMillis());
                                Intent countdown = new Intent(detector.context,
                                        MyFamilyHomeActivity.class);
                                countdown.putExtra("from", 17);
                                PendingIntent contentIntent = PendingIntent
                                        .getActivity(detector.context, 0,
                                                countdown, 0);
                                notification.setLatestEventInfo(
                                        detector.context, "摔落告警",
                                        "摔落求助信息发送失败！", contentIntent);
                                notificationManager.notify(100, notification);
                            }
                        }
                    } catch (JSONException ex) {

                        // An unreadable reply is handled as a refused one: one resend, then the
                        // outcome is notified.
                        handleMessage(obtainMessage(24, "{\"common_return\":\"false\"}"));
                    }

                default:
                    break;
            }
        }
    }
}
