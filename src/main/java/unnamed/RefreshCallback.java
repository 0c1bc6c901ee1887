/*
 * One-method callback; implementers reload their data when refresh is called.
 */
package unnamed;

/**
 * 下拉刷新回调
 */
public interface RefreshCallback
{
    void refresh();
}
