/*
 * Sends every click to the shared controller's container toggle; which view was clicked is
 * ignored.
 */
package unnamed;

import android.view.View;

/**
 * 菜单按钮：打开或收起侧滑菜单。
 */
public final class SlideMenuToggleListener implements View.OnClickListener {

    final SlideMenuController controller;

    public SlideMenuToggleListener(SlideMenuController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        controller.container.toggle();
    }
}
