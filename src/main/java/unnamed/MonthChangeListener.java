/*
 * Keeps the day wheel's range in step with the chosen month for solar dates. The month index i is
 * zero-based, so 1 is February, and 3, 5, 8 and 10 are April, June, September and November.
 */
package unnamed;

import com.cn7782.iqingren.activity.ModifyInfoActivity;

/**
 * 月份变更监听
 * 
 */
public final class MonthChangeListener implements WheelChangeListener {

    final ModifyInfoActivity activity;

    public MonthChangeListener(final ModifyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(final int i) {
        // Lunar dates are left alone; their day wheel uses fixed names.
        if (ModifyInfoActivity.getSolarRadio(activity).isChecked()) {
            if (i == 1) {
                int year = ModifyInfoActivity.getYearWheel(activity).getCurrentItem() + 1900;
                // Applies the Gregorian leap-year rule to the year index plus 1900: 2000 and 2024
                // give 29 days, while 1900 and 2023 give 28.
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                    ModifyInfoActivity.getDayWheel(activity).setViewAdapter(
                            new NumericWheelAdapter(1, 29, "%02d"));
                    // A day index past the new range is pulled back to the last day. For example,
                    // day 31 (index 30) becomes index 28, which is day 29.
                    if (ModifyInfoActivity.getDayWheel(activity).getCurrentItem() > 28) {
                        ModifyInfoActivity.getDayWheel(activity)
                                .setCurrentItem(28);
                    }
                } else
                {
                    ModifyInfoActivity.getDayWheel(activity).setViewAdapter(
                            new NumericWheelAdapter(1, 28, "%02d"));
                    if (ModifyInfoActivity.getDayWheel(activity).getCurrentItem() > 27) {
                        ModifyInfoActivity.getDayWheel(activity)
                                .setCurrentItem(27);
                    }
                }
            } else if (i == 3 || i == 5 || i == 8 || i == 10) {
                ModifyInfoActivity.getDayWheel(activity).setViewAdapter(
                        new NumericWheelAdapter(1, 30, "%02d"));
                if (ModifyInfoActivity.getDayWheel(activity).getCurrentItem() > 29) {
                    ModifyInfoActivity.getDayWheel(activity).setCurrentItem(29);
                }
            } else
            {
                // All other months get 31 days, so no clamping is needed.
                ModifyInfoActivity.getDayWheel(activity).setViewAdapter(
                        new NumericWheelAdapter(1, 31, "%02d"));
            }
        }
    }
}
