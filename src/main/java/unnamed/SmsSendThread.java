/*
 * Does blocking work off the main thread and reports back only through the activity's handler. It
 * sends message what 0, whose obj is the common_return value parsed from the server reply. The SMS
 * step runs first, and its outcome is not checked before the server call.
 */
package unnamed;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.activity.sos.SosActivity;
import com.cn7782.iqingren.model.MyAddress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在后台线程中把求助短信发给家人，再把求助记录发给服务端（add_sos_info），应答交给求助界面的 handler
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
        // The current address must be available; its latitude and longitude are sent as strings.
        MyAddress address = IQingApplication.getInstance().getCurrentAddress();
        JSONObject params = new JSONObject();
        // A JSONException leaves the remaining keys unset, and the request is still sent.
        try
        {
            params.put("sos_msg", content);
            params.put("sos_mobile", SosActivity.getCurrentMember(activity).getUser_mobile());
            params.put("info_lat", String.valueOf(address.getLat()));
            params.put("info_lng", String.valueOf(address.getLng()));
            params.put("info_content", address.getAddress());
        }
        catch (JSONException e)
        {
        }
        activity.handler.obtainMessage(0, JsonUtils.getCommonReturn(HttpUtil.sendRequest("add_sos_info", params))).sendToTarget();
    }
}
