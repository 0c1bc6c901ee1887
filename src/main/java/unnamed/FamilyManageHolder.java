/*
 * Passive holder with six package-private view fields and no logic; the adapter that owns the row
 * fills and reads them.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 成员设置列表中一行的控件，作为该行的 tag 保存。
 */
final class FamilyManageHolder {
    ImageView avatarView;
    TextView nameView;
    ImageButton visibleButton;
    TextView accountView;
    Button passwordButton;
    TextView assignedView;
}
