/*
 * Shows a web sign-in page inside a full-screen overlay dialog and uses a separate progress dialog
 * while pages load. The constructor only stores the client, the start URL and the listener.
 * onCreate builds the view tree: a root layout holds a container with margins, and that container
 * holds the WebView. It then attaches an AuthWebViewClient, which reads this dialog's
 * package-visible fields, and starts loading the URL. The WebView stays invisible until that
 * client reports a finished page, so at first only the progress indicator shows.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cn7782.iqingren.R;

public final class AuthDialog extends Dialog {
    /**
     * Match-parent size (-1 is MATCH_PARENT) for the WebView; it is static, so every dialog
     * instance hands the same params object to its WebView.
     */
    static final FrameLayout.LayoutParams FILL_PARAMS = new FrameLayout.LayoutParams(-1, -1);
    AuthListener listener;
    /**
     * Created in onCreate; AuthWebViewClient shows it on each page start and dismisses it on
     * finish, so it is null until onCreate has run.
     */
    ProgressDialog progressDialog;
    private String url;
    final WeiboClient weibo;
    WebView webView;
    RelativeLayout webContainer;
    RelativeLayout rootLayout;

    public AuthDialog(WeiboClient weiboClient, Context context, String url, AuthListener authListener) {
        super(context, R.style.ContentOverlay);
        this.weibo = weiboClient;
        this.url = url;
        this.listener = authListener;
    }

    @Override // android.app.Dialog
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.progressDialog = new ProgressDialog(getContext());
        // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before content is added,
        // which is why the dialog's own request comes before addContentView.
        this.progressDialog.requestWindowFeature(1);
        this.progressDialog.setMessage("加载中,请稍后...");
        requestWindowFeature(1);
        this.rootLayout = new RelativeLayout(getContext());
        this.webContainer = new RelativeLayout(getContext());
        this.webView = new WebView(getContext());
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new AuthWebViewClient(this));
        this.webView.loadUrl(this.url);
        this.webView.setLayoutParams(FILL_PARAMS);
        // Hidden until onPageFinished in AuthWebViewClient sets it visible and applies the popup
        // background.
        this.webView.setVisibility(View.INVISIBLE);
        this.webContainer.addView(this.webView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        Resources resources = getContext().getResources();
        // The margins come from dimension resources and inset the web container inside the
        // full-screen root layout.
        layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.dialog_left_margin);
        layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.dialog_top_margin);
        layoutParams.rightMargin = resources.getDimensionPixelSize(R.dimen.dialog_right_margin);
        layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.dialog_bottom_margin);
        this.rootLayout.addView(this.webContainer, layoutParams);
        addContentView(this.rootLayout, new ViewGroup.LayoutParams(-1, -1));
    }
}
