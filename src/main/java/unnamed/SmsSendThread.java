package unnamed;

import com.cn7782.iqingren.activity.sos.SosActivity;

/**
 * 在后台线程中把求助短信发给家人
 */
public final class SmsSendThread extends Thread
{
    final SosActivity activity;
    private final String content;

    public SmsSendThread(SosActivity sosActivity, String s)
    {
        activity = sosActivity;
        content = s;
    }

    @Override
    public final void run()
    {
        SosActivity.sendSmsToFamily(activity, content);
    }
}
