/*
 * Drives an AuthDialog's WebView by checking each navigation against the client's redirect URL.
 * When the redirect is seen, its parameters become a listener outcome and the dialog closes.
 * shouldOverrideUrlLoading and onPageStarted apply the same check with the same rules. Overridden
 * links that are not the redirect open in an external viewer, while page starts that are not the
 * redirect load in the view. Load failures report onError and close the dialog. Page start and
 * finish show and hide the progress dialog and reveal the hidden WebView.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.thirdparty.sinaweibo.DialogError;
import com.cn7782.iqingren.thirdparty.sinaweibo.WeiboException;

final class AuthWebViewClient extends WebViewClient {
    AuthWebViewClient(AuthDialog authDialog) {
        this.dialog = authDialog;
    }

    final AuthDialog dialog;

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // This is a prefix match, so any URL that begins with the redirect URL ends the flow,
        // whatever its query.
        if (url.startsWith(this.dialog.weibo.getRedirectUrl())) {
            Bundle params = UrlUtils.parseUrl(url);
            String error = params.getString("error");
            String errorCode = params.getString("error_code");
            // With neither error nor error_code present the result counts as success, and the
            // whole bundle from UrlUtils.parseUrl is handed over.
            if (error == null && errorCode == null) {
                this.dialog.listener.onComplete(params);
            } else if ("access_denied".equals(error)) {
                this.dialog.listener.onCancel();
            } else {
                // When error_code is present it must be numeric for parseInt; when it is missing
                // the code becomes -1.
                this.dialog.listener.onException(new WeiboException(error, errorCode == null ? -1 : Integer.parseInt(errorCode)));
            }
            this.dialog.dismiss();
        } else {
            // Any other link leaves the dialog through an ACTION_VIEW intent to another app, and
            // returning true keeps the WebView from loading it.
            this.dialog.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        }
        return true;
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        // A load error ends the whole flow: the listener gets the description, code and failing
        // URL, and then the dialog closes.
        this.dialog.listener.onError(new DialogError(description, errorCode, failingUrl));
        this.dialog.dismiss();
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        if (url.startsWith(this.dialog.weibo.getRedirectUrl())) {
            Bundle params = UrlUtils.parseUrl(url);
            String error = params.getString("error");
            String errorCode = params.getString("error_code");
            if (error == null && errorCode == null) {
                this.dialog.listener.onComplete(params);
            } else if ("access_denied".equals(error)) {
                this.dialog.listener.onCancel();
            } else {
                this.dialog.listener.onException(new WeiboException(error, errorCode == null ? -1 : Integer.parseInt(errorCode)));
            }
            // Stopping the load keeps the WebView from going on to fetch the redirect target after
            // the result has been delivered.
            webView.stopLoading();
            this.dialog.dismiss();
            return;
        }
        super.onPageStarted(webView, url, bitmap);
        this.dialog.progressDialog.show();
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        this.dialog.progressDialog.dismiss();
        // After a page finishes, the root turns transparent (color 0) and the container gets the
        // popup background.
        this.dialog.rootLayout.setBackgroundColor(0);
        this.dialog.webContainer.setBackgroundResource(R.drawable.com_popup_bg);
        this.dialog.webView.setVisibility(View.VISIBLE);
    }
}
