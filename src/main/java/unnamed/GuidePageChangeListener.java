/*
 * Tracks page changes in the guide pager and schedules handler messages for GuideSwitchHandler.
 * Arriving on the last page sends code 0 after 500 ms; leaving the last page sends code 1 after
 * 100 ms.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.cn7782.iqingren.activity.GuideSwitchActivity;

public final class GuidePageChangeListener
        implements ViewPager.OnPageChangeListener {

    final GuideSwitchActivity activity;

    public GuidePageChangeListener(final GuideSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset,
            final int positionOffsetPixels) {

    }

    @Override
    public final void onPageScrollStateChanged(final int state) {

    }

    @Override
    public final void onPageSelected(final int position) {
        GuideSwitchActivity.animateIndicator(activity, position);

        // The stored position still holds the previous page here, because it is updated only at
        // the end. For example, with 4 images, moving from page 3 to page 2 sends code 1.
        if (position == GuideSwitchActivity.getGuideImages(activity).length - 1) {
            activity.handler.sendEmptyMessageDelayed(0, 500);
        } else if (GuideSwitchActivity.getCurrentPosition(activity) == GuideSwitchActivity
                .getGuideImages(activity).length - 1) {
            activity.handler.sendEmptyMessageDelayed(1, 100);
        }
        GuideSwitchActivity.setCurrentPosition(activity, position);
    }
}
