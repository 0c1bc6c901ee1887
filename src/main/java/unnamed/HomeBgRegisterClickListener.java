/*
 * Opens the first registration screen from the home background screen. The home background screen
 * stays on the back stack, so pressing back returns there.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.cn7782.iqingren.activity.MyHomeBgActivity;
import com.cn7782.iqingren.activity.register.RegisterActivity1;

public final class HomeBgRegisterClickListener implements View.OnClickListener {
    final MyHomeBgActivity activity;

    public HomeBgRegisterClickListener(MyHomeBgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, RegisterActivity1.class);
        activity.startActivity(intent);
    }
}
