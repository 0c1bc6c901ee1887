/*
 * Wraps the SDK's createWXAPI result. WxApi's constructor is package-private, so callers outside
 * the package obtain instances here.
 */
package unnamed;

import android.content.Context;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 创建微信接口对象。
 */
public final class WxApiFactory {
    private WxApiFactory() {
    }

    public static WxApi create(Context context, String appId) {
        return new WxApi(WXAPIFactory.createWXAPI(context, appId));
    }
}
