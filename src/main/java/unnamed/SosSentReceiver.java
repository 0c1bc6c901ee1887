/*
 * Counts every SMS result in the activity's retryCount, whether it succeeded or not. A RESULT_OK
 * result also marks the send as confirmed before counting. Once the count reaches sentCount, it
 * calls finishSending.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn7782.iqingren.activity.sos.SosActivity;

/**
 * 短信发送结果（SENT_SMS_ACTION）：有一条发送成功即为已发送，全部结果到达后结束求助界面
 */
public final class SosSentReceiver extends BroadcastReceiver
{
    final SosActivity activity;

    public SosSentReceiver(SosActivity sosActivity)
    {
        activity = sosActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (getResultCode() == Activity.RESULT_OK)
            SosActivity.setConfirmed(activity);
        activity.retryCount++;
        if (activity.retryCount >= activity.sentCount)
            SosActivity.finishSending(activity);
    }
}
