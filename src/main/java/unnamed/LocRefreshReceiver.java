/*
 * Broadcast receiver that makes the family home activity refresh its location info when the
 * refresh-location action arrives. Any exception from the refresh is printed and goes no further,
 * so the receiver itself does not fail.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn7782.iqingren.activity.MyFamilyHomeActivity;

public final class LocRefreshReceiver extends BroadcastReceiver {
    final MyFamilyHomeActivity activity;

    public LocRefreshReceiver(MyFamilyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The action must match this string exactly; any other action is ignored.
        if (intent.getAction().equals("com.cn7782.iqingren.action.REFRESH_LOC_INFO")) {
            try {
                MyFamilyHomeActivity.refreshLocInfo(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
