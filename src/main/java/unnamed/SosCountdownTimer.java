/*
 * Counts down 10000 ms in 1000 ms steps, driving the activity's countdown text, vibrator and send
 * step through static accessors.
 */
package unnamed;

import android.os.CountDownTimer;
import android.view.View;

import com.cn7782.iqingren.activity.sos.SosActivity;

/**
 * 求助倒计时：每秒更新剩余秒数并振动，结束后发送求助短信
 */
public final class SosCountdownTimer extends CountDownTimer
{
    final SosActivity activity;

    public SosCountdownTimer(SosActivity sosActivity)
    {
        super(10000, 1000);
        activity = sosActivity;
    }

    @Override
    public final void onTick(long millisUntilFinished)
    {
        // Integer division floors, so 8600 ms left shows 8.
        SosActivity.getCountdownText(activity).setText(String.valueOf(millisUntilFinished / 1000));
        SosActivity.getVibrator(activity).vibrate(300);
    }

    @Override
    public final void onFinish()
    {
        // onFinish sets 0 itself, since no tick is guaranteed at zero.
        SosActivity.getCountdownText(activity).setText("0");
        SosActivity.getProgressLayout(activity).setVisibility(View.VISIBLE);
        SosActivity.startSending(activity, SosActivity.buildSosMessage(activity, SosActivity.getLastLocation(activity)));
    }
}
