/*
 * Item click handler for the members list. It opens a member for editing in
 * MemberAddModifyActivity, but only when the member's user category is 1 or its animal field is
 * "0". The tapped position is saved on the activity before launch.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cn7782.iqingren.activity.MemberAddModifyActivity;
import com.cn7782.iqingren.activity.SetMembersActivity;
import com.cn7782.iqingren.model.FamilyMember;

import java.io.Serializable;

public final class SetMembersItemClickListener implements AdapterView.OnItemClickListener {
    final SetMembersActivity activity;

    public SetMembersItemClickListener(SetMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The animal value is compared as the exact string "0", so 0 stored with padding or as
        // another format does not match.
        boolean isOwnerRoot = ((FamilyMember) SetMembersActivity.getMembers(activity).get(position)).getAnimal().equals("0");
        // 只有符合条件的成员才进入编辑页
        if (((FamilyMember) SetMembersActivity.getMembers(activity).get(position)).getUser_category() == 1 || isOwnerRoot)
        {
            SetMembersActivity.setEditPosition(activity, position);
            Intent intent = new Intent(activity, MemberAddModifyActivity.class);
            intent.putExtra("data", (Serializable) SetMembersActivity.getMembers(activity).get(position));
            // The edit launch uses type 2 and request code 2, and the member travels as a
            // Serializable extra.
            intent.putExtra("type", 2);
            activity.startActivityForResult(intent, 2);
        }
    }
}
