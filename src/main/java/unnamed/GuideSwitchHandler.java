/*
 * Acts on the delayed messages posted by GuidePageChangeListener. Code 0, sent on reaching the
 * last guide page, shows the indicator, picks the next screen from where the guide was opened and
 * finishes the guide. Code 1 hides the indicator again.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cn7782.iqingren.activity.GuideSwitchActivity;
import com.cn7782.iqingren.activity.LoginActivity;
import com.cn7782.iqingren.activity.MyFamilyHomeActivity;

public final class GuideSwitchHandler extends Handler {

    final GuideSwitchActivity activity;

    public GuideSwitchHandler(final GuideSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (msg.what == 0) {
            GuideSwitchActivity.getIndicator(activity).setVisibility(
                    View.VISIBLE);
            // first_start leads to the login screen; the two recheck sources simply return to the
            // previous screen.
            if (GuideSwitchActivity.getFromSource(activity) != null
                    && GuideSwitchActivity.getFromSource(activity).equals(
                            "first_start")) {
                activity.startActivity(new Intent(activity,
                        LoginActivity.class));
            } else if (GuideSwitchActivity.getFromSource(activity) != null
                    && (GuideSwitchActivity.getFromSource(activity).equals(
                            "fromRecheckAPp") || GuideSwitchActivity
                            .getFromSource(activity).equals(
                                    "fromRecheckHelp"))) {
                activity.onBackPressed();
            } else {
                // With no matching source, canShowGuide decides between the family home screen,
                // opened with from value 13, and the login screen.
                if (GuideSwitchActivity.canShowGuide()) {
                    Intent intent = new Intent(activity,
                            MyFamilyHomeActivity.class);
                    intent.putExtra("from", 13);
                    activity.startActivity(intent);
                } else {
                    activity.startActivity(new Intent(activity,
                            LoginActivity.class));
                }
            }
            // The guide is finished on every code 0 path, including after onBackPressed.
            activity.finish();
        } else if (msg.what == 1) {
            GuideSwitchActivity.getIndicator(activity).setVisibility(
                    View.GONE);
        }
    }

}
