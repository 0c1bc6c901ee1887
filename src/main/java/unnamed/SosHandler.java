/*
 * Shows any message with a non-null obj as a status string, whatever its what; messages without
 * obj are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.cn7782.iqingren.activity.sos.SosActivity;

/**
 * 把服务端的状态交给求助界面处理
 */
public final class SosHandler extends Handler
{
    final SosActivity activity;

    public SosHandler(SosActivity sosActivity)
    {
        activity = sosActivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if (message.obj != null)
            SosActivity.showStatus(activity, message.obj.toString());
    }
}
