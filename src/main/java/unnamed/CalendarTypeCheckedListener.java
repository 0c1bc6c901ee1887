/*
 * Switches the date picker between lunar and solar calendars when the calendar radio group
 * changes. It writes the chosen type into the activity (0 lunar, 1 solar), which
 * DatePickConfirmListener later reads to format the date. It also swaps the month and day wheel
 * contents to match the chosen calendar.
 */
package unnamed;

import android.view.View;
import android.widget.RadioGroup;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.ModifyInfoActivity;

/**
 * 历法(阴历阳历)切换监听器
 *
 */
public final class CalendarTypeCheckedListener
        implements RadioGroup.OnCheckedChangeListener {

    /**
     * Activity whose wheels, radio buttons, leap layout and date type this listener updates.
     */
    final ModifyInfoActivity activity;

    public CalendarTypeCheckedListener(final ModifyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final RadioGroup group,
            final int checkedId) {
        // Only rb_lunar selects lunar; any other checked id, including the solar button, falls to
        // the solar branch.
        if (checkedId == R.id.rb_lunar) {
            ModifyInfoActivity.setDateType(activity,
                    0);
            ModifyInfoActivity.getLunarRadio(activity).setChecked(true);
            // The leap-month option is shown only for lunar dates.
            ModifyInfoActivity.getLeapLayout(activity).setVisibility(
                    View.VISIBLE);
            // Lunar months and days come from name arrays, so the numeric unit label is cleared;
            // invalidateWheel forces a redraw after each adapter swap.
            ModifyInfoActivity.getMonthWheel(activity).setViewAdapter(
                    new WheelDataSource(AppConstants.LUNAR_MONTHS));
            ModifyInfoActivity.getMonthWheel(activity).setLabel("");
            ModifyInfoActivity.getMonthWheel(activity).invalidateWheel();
            ModifyInfoActivity.getDayWheel(activity).setViewAdapter(
                    new WheelDataSource(AppConstants.LUNAR_DAYS));
            ModifyInfoActivity.getDayWheel(activity).setLabel("");
            ModifyInfoActivity.getDayWheel(activity).invalidateWheel();
        } else {
            ModifyInfoActivity.setDateType(activity,
                    1);
            ModifyInfoActivity.getSolarRadio(activity).setChecked(true);
            ModifyInfoActivity.getLeapLayout(activity).setVisibility(View.GONE);
            // Solar wheels show two-digit numbers, months 1 to 12 and days 1 to 31;
            // MonthChangeListener later shortens the day range for shorter months.
            ModifyInfoActivity.getMonthWheel(activity).setViewAdapter(
                    new NumericWheelAdapter(1, 12, "%02d"));
            ModifyInfoActivity.getMonthWheel(activity).setLabel("月");
            ModifyInfoActivity.getMonthWheel(activity).invalidateWheel();
            ModifyInfoActivity.getDayWheel(activity).setViewAdapter(
                    new NumericWheelAdapter(1, 31, "%02d"));
            ModifyInfoActivity.getDayWheel(activity).setLabel("日");
            ModifyInfoActivity.getDayWheel(activity).invalidateWheel();
        }
    }

}
