package unnamed;

/**
 * LazyScrollView 滚动回调：l 为新的纵向位置，t 为原来的纵向位置。
 */
public interface ScrollChangeListener {
    void onScrollChanged(int l, int t);
}
