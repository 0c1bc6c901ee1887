/*
 * Keeps the avatar, status icon and name views of one family tile as the row tag, along with the
 * adapter that created it.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.cn7782.iqingren.view.smartimageview.SmartImageView;

final class FamilyViewHolder {

    SmartImageView avatarView;
    ImageView statusIcon;
    TextView nameView;
    final FamilyMemberAdapter adapter;

    FamilyViewHolder(FamilyMemberAdapter FamilyMemberAdapter) {
        this.adapter = FamilyMemberAdapter;
    }
}
