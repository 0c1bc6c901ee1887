/*
 * Each time the menu opens, refreshes the three items that carry status text; closing does
 * nothing. Each refreshItem call notifies the adapter, so one open redraws the list three times.
 */
package unnamed;

import com.cn7782.iqingren.view.slidemenu.SlideMenuAnimationContainer;

/**
 * 侧滑菜单打开时刷新各项的状态说明。
 */
public final class SlideMenuListener implements SlideMenuAnimationContainer.OnSlideListener {

    final SlideMenuController controller;

    public SlideMenuListener(SlideMenuController controller) {
        this.controller = controller;
    }

    @Override
    public final void onSlide(boolean opened) {
        if (opened) {
            controller.refreshItem("LOC_PWD_TAG");
            controller.refreshItem("POSITION_SHARE_TAG");
            controller.refreshItem("VERSION_UPDATE_TAG");
        }
    }
}
