/*
 * Runs the ten-second grace period after a fall is noticed while the app is in the background.
 * Each tick mirrors the seconds left into IQingApplication, and at the end the alert goes out
 * through FallAlertManager, unless the countdown was cut short or the stored value is still too
 * high.
 */
package unnamed;

import android.os.CountDownTimer;

import com.cn7782.iqingren.IQingApplication;

final class FallCountdownTimer extends CountDownTimer {
    final FallDetector detector;

    FallCountdownTimer(FallDetector fallDetector) {
        // 10 000 ms in total, with a tick every 1 000 ms.
        super(10000, 1000);
        detector = fallDetector;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (!IQingApplication.getInstance().isBusy()) {
            // Integer division keeps whole seconds, e.g. 7 600 ms left stores 7.
            IQingApplication.getInstance().setInterval(
                    (int) (millisUntilFinished / 1000));
            String updateString = "on tick:"
                    + (int) (millisUntilFinished / 1000);

        } else {
            // A busy app abandons the countdown and clears alarmActive, so FallSensorListener
            // starts accepting samples again.
            detector.countDownTimer.cancel();
            detector.alarmActive = false;
        }
    }

    @Override
    public final void onFinish() {

        // Sends only when the stored interval is below 3, e.g. 1 from the last tick; alarmActive
        // is cleared only on this path.
        if (IQingApplication.getInstance().getInterval() < 3) {
            // Context and handler must be set before sendAlert so that the reply is delivered to
            // FallAlertHandler.
            FallAlertManager.getInstance().context = detector.context;
            FallAlertManager.getInstance().handler = detector.messageHandler;
            FallAlertManager.getInstance().sendAlert(true);
            detector.alarmActive = false;
        }

    }
}
