package unnamed;

import com.tencent.mm.sdk.openapi.WXMediaMessage;

/**
 * 发送到微信的请求: transaction 唯一标识请求, scene 0 发送给朋友, 1 发送到朋友圈。
 */
public final class SendMessageReq {
    public String transaction;
    public WXMediaMessage message;
    public int scene;
}
