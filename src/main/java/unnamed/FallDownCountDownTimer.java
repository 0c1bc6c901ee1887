/*
 * Drives the fall warning countdown. Each second it shows the remaining whole seconds and plays a
 * short vibration. When time runs out it clears the active and busy flags, sets the interval and
 * has the activity send the alert.
 */
package unnamed;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Vibrator;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.activity.falldown.FallDownWarnActivity;

public final class FallDownCountDownTimer extends CountDownTimer {
	final FallDownWarnActivity activity;
	
	public FallDownCountDownTimer(FallDownWarnActivity activity, long totalTime) {
		// totalTime is the whole countdown in milliseconds; a tick comes every 1000 ms.
		super(totalTime, 1000);
		this.activity = activity;
	}
	
	public final void onFinish() {
		FallAlertManager.getInstance().setActive(false);
		IQingApplication.getInstance().setBusy(false);
		IQingApplication.getInstance().setInterval(10);
		FallDownWarnActivity.sendAlert(activity);
	}

	public final void onTick(long spendTime) {
		// Remaining milliseconds are truncated to seconds, so 9,600 ms shows 9.
		FallDownWarnActivity.setCountdown(activity, (int) (spendTime / 1000));
        FallDownWarnActivity.getCountdownView(activity).setText(FallDownWarnActivity.getCountdown(activity) + "");
        long[] theLong = new long[4];  
        theLong[0] = 800; // 静止时长  
    	theLong[1] = 50; // 震动时长
    	theLong[2] = 400;
    	theLong[3] = 30; // 震动时长
        FallAlertManager manager = FallAlertManager.getInstance();
        manager.vibrator = (Vibrator) manager.context.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern alternates off and on times starting with a wait, and -1 plays it once
        // without repeating.
        manager.vibrator.vibrate(theLong, -1);
	}
}
