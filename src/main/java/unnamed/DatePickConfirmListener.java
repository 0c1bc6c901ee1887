/*
 * Applies the year, month and day wheel selections when the date dialog is confirmed. Wheel
 * indexes become calendar values: the year is index plus 1900, and month and day are index plus 1.
 * The values are saved into the activity as either the birthday or the marriage date, depending on
 * the picker target, and the matching button text is rebuilt.
 */
package unnamed;

import android.content.DialogInterface;

import com.cn7782.iqingren.activity.ModifyInfoActivity;

public final class DatePickConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Activity holding the wheels, the picker target, the leap flag and the saved date fields.
     */
    final ModifyInfoActivity activity;

    public DatePickConfirmListener(final ModifyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        String date = "" + (ModifyInfoActivity.getYearWheel(activity).getCurrentItem() + 1900) + "-"
                + (ModifyInfoActivity.getMonthWheel(activity).getCurrentItem() + 1) + "-"
                + (ModifyInfoActivity.getDayWheel(activity).getCurrentItem() + 1);


        // Target 0 means the birthday; any other value writes the marriage date.
        if (ModifyInfoActivity.getPickerTarget(activity) == 0) {
            // Example: year index 90, month index 4 and day index 9 store 1990, 5 and 10.
            ModifyInfoActivity.setBirthYear(activity,
                    ModifyInfoActivity.getYearWheel(activity).getCurrentItem() + 1900);
            ModifyInfoActivity.setBirthMonth(activity,
                    ModifyInfoActivity.getMonthWheel(activity).getCurrentItem() + 1);
            ModifyInfoActivity.setBirthDay(activity,
                    ModifyInfoActivity.getDayWheel(activity).getCurrentItem() + 1);
            // Date type 1 is solar, as set by CalendarTypeCheckedListener, and shows plain
            // numbers. Otherwise the lunar month and day names are looked up at value minus 1,
            // which is back to the wheel index.
            if (ModifyInfoActivity.getDateType(activity) == 1) {
                ModifyInfoActivity.getBirthButton(activity)
                        .setText("(公历)" + ModifyInfoActivity.getBirthYear(activity) + "-"
                                + ModifyInfoActivity.getBirthMonth(activity) + "-"
                                + ModifyInfoActivity.getBirthDay(activity));
            } else if (ModifyInfoActivity.getLeapFlag(activity) == 0) {
                ModifyInfoActivity.getBirthButton(activity)
                        .setText("(农历)" + ModifyInfoActivity.getBirthYear(activity) + "年"
                                + AppConstants.LUNAR_MONTHS[ModifyInfoActivity.getBirthMonth(activity) - 1]
                                + AppConstants.LUNAR_DAYS[ModifyInfoActivity.getBirthDay(activity) - 1]);
            } else {
                // A nonzero leap flag inserts 闰 before the month name.
                ModifyInfoActivity.getBirthButton(activity)
                        .setText("(农历)" + ModifyInfoActivity.getBirthYear(activity) + "年闰"
                                + AppConstants.LUNAR_MONTHS[ModifyInfoActivity.getBirthMonth(activity) - 1]
                                + AppConstants.LUNAR_DAYS[ModifyInfoActivity.getBirthDay(activity) - 1]);
            }
        } else {
            ModifyInfoActivity.setMarryYear(activity,
                    ModifyInfoActivity.getYearWheel(activity).getCurrentItem() + 1900);
            ModifyInfoActivity.setMarryMonth(activity,
                    ModifyInfoActivity.getMonthWheel(activity).getCurrentItem() + 1);
            ModifyInfoActivity.setMarryDay(activity,
                    ModifyInfoActivity.getDayWheel(activity).getCurrentItem() + 1);
            // The marriage date is always shown as plain year-month-day numbers, without a
            // calendar tag.
            ModifyInfoActivity.getMarryButton(activity).setText(ModifyInfoActivity.getMarryYear(activity) + "-"
                    + ModifyInfoActivity.getMarryMonth(activity) + "-" + ModifyInfoActivity.getMarryDay(activity));
        }
    }
}
