/*
 * Records the gender chosen in the member form's radio group. It stores 0 for male and 1 for
 * female on the activity and keeps the matching button checked.
 */
package unnamed;

import android.widget.RadioGroup;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.MemberAddModifyActivity;

/**
 * 性别选中监听器
 */
public final class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final MemberAddModifyActivity activity;

    public GenderCheckedListener(final MemberAddModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final RadioGroup group,
            final int checkedId) {
        switch (checkedId) {
        case R.id.male_button:
            MemberAddModifyActivity.getMaleButton(activity).setChecked(true);
            MemberAddModifyActivity.setGender(activity,
                    "0");
            break;
        case R.id.female_button:
            MemberAddModifyActivity.getFemaleButton(activity).setChecked(true);
            MemberAddModifyActivity.setGender(activity,
                    "1");
            break;
        // Any other id changes nothing, so the stored gender keeps its previous value.
        default:
            break;
        }
    }
}
