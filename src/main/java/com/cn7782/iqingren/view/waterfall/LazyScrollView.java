/*
 * ScrollView that, after the base handling, passes each scroll change to an optional listener.
 * Only the new and old vertical offsets are passed; the horizontal ones are dropped.
 */
package com.cn7782.iqingren.view.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import unnamed.ScrollChangeListener;

/**
 * 把每次滚动的新、旧纵向位置交给 ScrollChangeListener 的 ScrollView。
 */
public class LazyScrollView extends ScrollView {
    private ScrollChangeListener onScrollListener;

    public LazyScrollView(Context context) {
        super(context);
    }

    public LazyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(ScrollChangeListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Until setOnScrollListener is called, scrolls are handled by ScrollView alone.
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(t, oldt);
        }
    }
}
