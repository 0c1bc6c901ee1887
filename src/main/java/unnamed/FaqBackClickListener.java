/*
 * Back button click handler for the FAQ screen; it behaves like the system back key by calling
 * onBackPressed.
 */
package unnamed;

import android.view.View;

import com.cn7782.iqingren.activity.FAQActivity;

/**
 * 返回按钮点击事件
 *
 */

public final class FaqBackClickListener implements View.OnClickListener {
    final FAQActivity activity;

    public FaqBackClickListener(final FAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.onBackPressed();
    }
}
