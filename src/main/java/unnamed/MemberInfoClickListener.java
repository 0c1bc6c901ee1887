/*
 * Opens MemberInfoActivity for the current member when the member detail popup is clicked.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.cn7782.iqingren.activity.MemberInfoActivity;
import com.cn7782.iqingren.activity.MyFamilyHomeActivity;

/**
 * 点击成员详情弹窗
 */
public final class MemberInfoClickListener implements View.OnClickListener {

    final MyFamilyHomeActivity activity;

    public MemberInfoClickListener(final MyFamilyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        Intent intent = new Intent(activity,
                MemberInfoActivity.class);
        // The current member is passed as the data extra. CLEAR_TOP closes activities above an
        // existing MemberInfoActivity, and request code 2 identifies the result.
        intent.putExtra("data", MyFamilyHomeActivity.getCurrentMember(activity));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent,
                2);
    }
}
