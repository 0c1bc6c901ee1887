/*
 * Thin wrapper over the SDK's IWXAPI. sendReq unpacks the three fields of SendMessageReq into the
 * SDK call and returns its result.
 */
package unnamed;

import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 微信接口: 注册应用, 发送请求。
 */
public final class WxApi {
    private final IWXAPI api;

    WxApi(IWXAPI api) {
        this.api = api;
    }

    public boolean registerApp(String appId) {
        return api.registerApp(appId);
    }

    public boolean sendReq(SendMessageReq req) {
        return api.sendReq(req.transaction, req.message, req.scene);
    }
}
