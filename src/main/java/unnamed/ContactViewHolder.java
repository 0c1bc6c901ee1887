/*
 * Holds the child views of one contact row and is kept as the row tag, so recycled rows skip
 * findViewById.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class ContactViewHolder {
    ImageView avatarView;
    TextView nameView;
    TextView phoneView;
    public CheckBox checkBox;
}
