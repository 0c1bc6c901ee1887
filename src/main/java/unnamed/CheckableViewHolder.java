package unnamed;

import android.widget.CheckBox;

/**
 * 位置分享列表一行的控件，作为该行的 tag 保存。
 */
public final class CheckableViewHolder {
    public CheckBox checkBox;
}
