/*
 * Turns each accelerometer reading into a magnitude, calibrates local gravity, and looks for a
 * fall pattern in the sliding window kept on FallDetector. A sample counts only when every axis is
 * in range, the app is not busy, no alarm is active and a token_id is stored.
 * FamilyRegisterTask.saveFamilyInfo writes that token after registration. On a detected fall with
 * the app in the foreground, FallDownWarnActivity opens directly. Otherwise a notification is
 * posted and FallCountdownTimer is started, with alarmActive set so that later samples are skipped
 * until the timer clears it.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.activity.falldown.FallDownWarnActivity;

import java.util.List;

final class FallSensorListener implements SensorEventListener {
    final FallDetector detector;

    FallSensorListener(FallDetector fallDetector) {
        detector = fallDetector;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // The nanosecond timestamp is stored before any filtering, so it tracks the latest event
        // even when that sample is rejected.
        detector.lastTimestamp = event.timestamp;

        // readings above 50 on any axis are treated as invalid
        boolean available = false;
        if (event != null) {
            // Over 50 m/s² is about five times gravity. Such a sample is not added, and the window
            // is emptied instead.
            boolean xy = Math.abs(event.values[0]) > 50
                    || Math.abs(event.values[1]) > 50;
            boolean z = Math.abs(event.values[2]) > 50;
            boolean result = xy || z;
            if (result) {
                // After a clear, 51 good samples must arrive before the next check runs.
                detector.gQueue.clear();
            } else {
                available = true;
            }
        }
        if (available) {
            IQingApplication.getInstance();
            SharedPreferences preferences = IQingApplication.preferences;

            // token_id defaults to empty, so detection stays off until registration has saved a
            // token.
            String token_id = preferences.getString("token_id", "");
            boolean tokenIsEmpty = token_id.equals("");
            boolean isBusy = IQingApplication.getInstance().isBusy();

            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER
                    && !isBusy && !detector.alarmActive && !tokenIsEmpty) {
                // Squared length of the acceleration vector; a phone lying flat reading (0, 0,
                // 9.8) gives 96.04, whose root below is 9.8, and free fall gives values near 0.
                detector.gSquared = event.values[0] * event.values[0]
                        + event.values[1] * event.values[1] + event.values[2]
                        * event.values[2];
                detector.currentG = (float) Math.sqrt(detector.gSquared);

                if (!detector.calibrated) {
                    // Only magnitudes between 8.81 and 10.81 feed calibration, so readings taken
                    // while the phone moves do not skew localG.
                    if (Math.abs(detector.currentG - 9.81F) < 1) {
                        calibrate(detector.currentG);
                    }
                }

                float localGZRange = Math.abs(detector.currentG
                        - detector.localG);

                detector.gQueue.add(detector.currentG);
                // Checks begin at 51 entries. Each check that finds no fall drops the oldest
                // entry, so the window slides by one per new sample.
                if (!detector.checking && detector.gQueue.size() > 50) {
                    boolean detectFall = detectFall();
                    if (detectFall) {
                        IQingApplication.getInstance();
                        // Foreground path: the warning screen opens with COUNT 10, and this method
                        // starts no timer and leaves alarmActive unset.
                        if (IQingApplication.isAppInForeground(
                                detector.context.getApplicationContext())) {
                            Intent dialogIntent = new Intent(
                                    detector.context.getApplicationContext(),
                                    FallDownWarnActivity.class);
                            dialogIntent.putExtra("COUNT", 10);
                            // FLAG_ACTIVITY_NEW_TASK is required by Android when an activity is
                            // started from a Context that is not an Activity.
                            dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            detector.context.startActivity(dialogIntent);
                        } else {
                            NotificationManager notificationManager = (NotificationManager) detector.context
                                    .getSystemService(Context.NOTIFICATION_SERVICE);
                            Notification notification = new Notification(
                                    R.drawable.iqinren_logo_icon,
                                    "家人们提醒您：您的手机疑似发生摔落，10秒后向您的家人发起求助,请确认！",
                                    System.currentTimeMillis());
                            Intent countdown = new Intent(detector.context,
                                    FallDownWarnActivity.class);
                            countdown.putExtra("COUNT", 10);
                            // Sets the shared interval to 10; FallCountdownTimer lowers it each
                            // tick and sends only once it is below 3.
                            IQingApplication.getInstance().setInterval(10);
                            PendingIntent contentIntent = PendingIntent
                                    .getActivity(detector.context, 0,
                                            countdown, 0);
                            notification
                                    .setLatestEventInfo(
                                            detector.context,
                                            "摔落告警",
                                            "家人们提醒您：您的手机疑似发生了摔落，10秒后向家人发起求助,请确认！",
                                            contentIntent);
                            // Id 100 is later reused by FallAlertHandler, whose outcome notice
                            // replaces this one.
                            notificationManager.notify(100, notification);

                            detector.countDownTimer = new FallCountdownTimer(
                                    detector);
                            detector.countDownTimer.start();
                            // Set after the timer starts; from now on every sample is skipped
                            // until the timer clears the flag.
                            detector.alarmActive = true;
                        }
                    }
                }
            } else {
                String typeString = "event.sensor.getType():"
                        + event.sensor.getType();
            }
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Collects the first ten qualifying magnitudes. The call after the tenth averages them,
     * without adding its own value, and marks the detector calibrated; e.g. ten readings of 9.7
     * give localG 9.7.
     */
    private void calibrate(float value) {
        if (detector.calibrationQueue.size() >= 10) {
            float local = 0;
            for (int x = 0; x < detector.calibrationQueue.size(); x++) {
                local += detector.calibrationQueue.get(x);
            }

            // Dividing by 10 matches the list size, since nothing is added once ten values are
            // held.
            local = local / 10;

            detector.localG = local;
            detector.calibrated = true;

        } else {
            detector.calibrationQueue.add(value);
        }
    }

    // Looks in the oldest 50 samples for a steady drop below local gravity,
    // followed by near-zero readings and a rebound towards local gravity.
    private boolean detectFall() {
        detector.checking = true;
        // A view of the oldest 50 entries of gQueue, not a copy.
        List<Float> gqueue = detector.gQueue.subList(0, 50);


        // Samples 0, 1, 48 and 49 must each lie within 2 of localG, so the phone is steady at both
        // ends of the window; with localG 9.8 each must fall in 7.8 to 11.8.
        if (Math.abs(gqueue.get(0) - detector.localG) > 2
                || Math.abs(gqueue.get(1) - detector.localG) > 2
                || Math.abs(gqueue.get(48) - detector.localG) > 2
                || Math.abs(gqueue.get(49) - detector.localG) > 2) {
            detector.checking = false;
            // Dropping the oldest entry means the next call examines the window one sample later.
            detector.gQueue.remove(0);
            return false;
        } else {
            boolean hasfalled = false;
            // Readings below 2.5 count as near-zero, free-fall samples.
            float minValue = (float) 2.5;
            int minValueShowTimes = 0;
            // Running maxima of the one and two samples that follow each near-zero reading, once
            // four of them have been seen.
            double bigValue = 0;
            double secondBigValue = 0;
            for (int i = 2; i < gqueue.size(); i++) {
                if (!hasfalled) {
                    // A fall starts with a sample more than 2 below localG followed by four
                    // strictly decreasing ones, e.g. 7.5, 6.0, 4.0, 2.0, 1.0 when localG is 9.8.
                    boolean falling = gqueue.get(i) < detector.localG - 2
                            && gqueue.get(i + 1) < gqueue.get(i)
                            && gqueue.get(i + 2) < gqueue.get(i + 1)
                            && gqueue.get(i + 3) < gqueue.get(i + 2)
                            && gqueue.get(i + 4) < gqueue.get(i + 3);

                    if (falling) {
                        hasfalled = true;
                        // Jumps three ahead, so the check below starts on this same pass at the
                        // fourth sample of the drop, and the loop then steps one at a time.
                        i += 3;

                    }

                }
                if (hasfalled) {

                    if (gqueue.get(i) < minValue) {
                        // Near-zero samples are counted whether or not they are consecutive.
                        minValueShowTimes += 1;
                        if (minValueShowTimes >= 4) {
                            if (i < gqueue.size() - 1) {
                                if (bigValue < gqueue.get(i + 1)) {
                                    bigValue = gqueue.get(i + 1);
                                }
                            }
                            if (i < gqueue.size() - 2) {
                                if (secondBigValue < gqueue.get(i + 2)) {
                                    secondBigValue = gqueue.get(i + 2);
                                }
                            }

                            // A rebound above localG minus 1 confirms the fall. E.g. with localG
                            // 9.8, after 1.0, 0.5, 0.3 and 0.4 are counted, a next sample of 9.5
                            // exceeds 8.8 and the method returns true.
                            if (i != -1
                                    && (bigValue > detector.localG - 1 || secondBigValue > detector.localG - 1)) {
                                // Emptying the window keeps the same fall from being reported
                                // again from overlapping samples.
                                detector.gQueue.clear();
                                detector.checking = false;

                                return true;
                            }

                        }
                    }
                }

            }
            // No pattern found: the window slides by one sample.
            detector.gQueue.remove(0);
            detector.checking = false;
            return false;
        }
    }
}
