// Stand-in for the WeChat SDK's WXTextObject: the text a shared message carries.
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
