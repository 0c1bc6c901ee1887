/*
 * Delegates to WxApiFactory with a null app id, so callers must register one before sending.
 */
package unnamed;

import android.content.Context;

/**
 * 创建尚未指定应用ID的微信接口对象 (由 registerApp 指定)。
 */
public final class ShareApiFactory {
    private ShareApiFactory() {
    }

    public static WxApi create(Context context) {
        return WxApiFactory.create(context, null);
    }
}
