/*
 * Opens LoginActivity from the home background screen. It does not finish the current screen, so
 * pressing back returns to it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.cn7782.iqingren.activity.LoginActivity;
import com.cn7782.iqingren.activity.MyHomeBgActivity;

public final class HomeBgLoginClickListener implements View.OnClickListener {
    final MyHomeBgActivity activity;

    public HomeBgLoginClickListener(MyHomeBgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }
}
