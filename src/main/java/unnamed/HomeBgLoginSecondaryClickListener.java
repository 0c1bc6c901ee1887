/*
 * Same behaviour for a second control: it starts LoginActivity over the home background screen and
 * leaves that screen on the back stack.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.cn7782.iqingren.activity.LoginActivity;
import com.cn7782.iqingren.activity.MyHomeBgActivity;

public final class HomeBgLoginSecondaryClickListener implements View.OnClickListener {
    final MyHomeBgActivity activity;

    public HomeBgLoginSecondaryClickListener(MyHomeBgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }
}
