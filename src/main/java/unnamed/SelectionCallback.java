/*
 * Callback pair that reports a confirmed or cancelled date selection, each with its DateInfo.
 */
package unnamed;

public interface SelectionCallback {

    /**
     * 选择回调
     */
    void onSelect(final DateInfo date);

    /**
     * 取消回调
     */
    void onCancel(final DateInfo date);
}
