/*
 * Builds the mobile OAuth2 authorize address with response_type=token and the redirect address
 * percent-encoded as a query value. It shows that address in a new AuthDialog, which also gets
 * this client.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * 新浪微博登录授权：在 AuthDialog 中打开授权页，授权结果交给 AuthListener
 */
public final class WeiboClient {
	private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	private static final String REDIRECT_URL = "http://www.app.example/weibo/callback";

	public String getRedirectUrl() {
		return REDIRECT_URL;
	}

	public void authorize(Context context, AuthListener listener) {
		String url = "https://api.weibo.com/oauth2/authorize?display=mobile&response_type=token&client_id="
				+ APP_KEY + "&redirect_uri=" + Uri.encode(REDIRECT_URL);
		new AuthDialog(this, context, url, listener).show();
	}
}
