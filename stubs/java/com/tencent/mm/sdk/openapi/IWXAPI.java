// Stand-in for the WeChat SDK's API object (IWXAPI): reaches no WeChat app; records every registration and every sent message so a test can read them.
package com.tencent.mm.sdk.openapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IWXAPI {
    /** One message handed to WeChat: the app id it was sent under, the request's transaction, message and scene (0 chat, 1 timeline). */
    public record Sent(String appId, String transaction, WXMediaMessage message, int scene) {
    }

    /** Every app id registered, in order. */
    public static final List<String> registered = Collections.synchronizedList(new ArrayList<String>());
    /** Every message sent, in order. */
    public static final List<Sent> sent = Collections.synchronizedList(new ArrayList<Sent>());

    private String appId;

    IWXAPI(String appId) {
        this.appId = appId;
    }

    public boolean registerApp(String appId) {
        this.appId = appId;
        registered.add(appId);
        return true;
    }

    public boolean sendReq(String transaction, WXMediaMessage message, int scene) {
        sent.add(new Sent(appId, transaction, message, scene));
        return true;
    }
}
