package unnamed;

import android.widget.RadioGroup;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.ModifyInfoActivity;

public final class LeapMonthCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final ModifyInfoActivity activity;

    public LeapMonthCheckedListener(final ModifyInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * A leap flag of 1 means the leap button is on and 0 means it is off. The confirm dialog adds
     * "闰" to the lunar text when the flag is 1.
     */
    @Override
    public final void onCheckedChanged(final RadioGroup group,
            final int checkedId) {
        if (checkedId == R.id.rb_monthleap) {
            ModifyInfoActivity.setLeapFlag(activity,
                    1);
        } else {
            ModifyInfoActivity.setLeapFlag(activity,
                    0);
        }
    }

}
