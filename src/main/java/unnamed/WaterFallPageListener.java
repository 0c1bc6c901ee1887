package unnamed;

/**
 * 瀑布流翻页回调：currentLoadPage 从 1 开始，hasMore 表示后面还有页。
 */
public interface WaterFallPageListener {
    void onPageChanged(int currentLoadPage, boolean hasMore);
}
