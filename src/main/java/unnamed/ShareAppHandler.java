/*
 * Completes the share text when the download-link request returns. On a true common return, it
 * stores the two URLs from return_info and appends both to the share text. On any other return, or
 * a null response, it appends the site URL instead.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.cn7782.iqingren.activity.share.ShareAppActivity;

import org.json.JSONObject;

public final class ShareAppHandler extends Handler {
	
	final ShareAppActivity activity;

	public ShareAppHandler(final ShareAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The dialog is dismissed before the null check, so it closes on every response.
		DialogUtils.dismissDialog();
		if (msg.obj != null) {
			// Any exception while reading the response leaves the share text as it was.
			try {
				String responseStr = msg.obj.toString();
				if (JsonUtils.getCommonReturn(responseStr).equals("true")) {
					JSONObject jsObj = JsonUtils.getReturnInfo(responseStr);
					// optString gives an empty string for a missing key, so the appended text may
					// hold an empty URL.
					ShareAppActivity.setWeiboUrl(activity, jsObj.optString("android_apk_url"));
					ShareAppActivity.setWechatUrl(activity, jsObj.optString("ios_itunes_url"));
					// 追加两个下载地址
					ShareAppActivity.setShareText(activity, ShareAppActivity.getShareText(activity) + "Android端下载地址:"
							+ ShareAppActivity.getWeiboUrl(activity) + ";Iphone端下载" + ShareAppActivity.getWechatUrl(activity));
				} else {
					ShareAppActivity.setShareText(activity, ShareAppActivity.getShareText(activity) + ShareAppActivity.getSiteUrl(activity));
				}
			} catch (Exception e1) {
			}
		} else {
			ShareAppActivity.setShareText(activity, ShareAppActivity.getShareText(activity) + ShareAppActivity.getSiteUrl(activity));
		}
	}
}
