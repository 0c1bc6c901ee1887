/*
 * Frame that opens and closes a side menu by animating the horizontal translation of its last
 * child. The opened flag records the target and is set when the animation starts, not when it
 * ends. open() needs setSlideMenuController first, because it reads the controller's menuListView.
 * slide() ignores calls that would not change state, so the listener hears each change once.
 */
package com.cn7782.iqingren.view.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.SlideMenuController;

/**
 * 侧滑菜单容器：菜单列表在下层，最后一个子视图是首页内容；打开时内容向右滑开露出菜单，收起时滑回。
 */
public class SlideMenuAnimationContainer extends FrameLayout {
    /** 菜单打开或收起时回调 */
    public interface OnSlideListener {
        void onSlide(boolean opened);
    }

    private static final int DURATION = 250;
    private SlideMenuController controller;
    private OnSlideListener listener;
    private boolean opened;

    public SlideMenuAnimationContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideMenuController(SlideMenuController controller) {
        this.controller = controller;
    }

    public void setSlideMenuListener(OnSlideListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void toggle() {
        if (opened) {
            close();
        } else {
            open();
        }
    }

    public void open() {
        View menu = controller.menuListView;
        // Before layout the menu width is 0, so four fifths of this container's width is used
        // instead; for example, 480 px gives 384.
        int width = menu.getWidth() > 0 ? menu.getWidth() : getWidth() * 4 / 5;
        slide(true, width);
    }

    public void close() {
        slide(false, 0);
    }

    private void slide(boolean open, int offset) {
        if (opened == open) {
            return;
        }
        opened = open;
        // Only the child added last moves, and the menu underneath stays still.
        getChildAt(getChildCount() - 1).animate().translationX(offset).setDuration(DURATION);
        if (listener != null) {
            listener.onSlide(open);
        }
    }
}
