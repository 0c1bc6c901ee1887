/*
 * Created per dialog with the password EditText and the row position. When the button is pressed
 * it reads the member at that position from owner.adapter.members.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.cn7782.iqingren.model.FamilyMember;

/**
 * 分配密码对话框的确定按钮：密码合格且不与其他成员重复时记下修改并刷新列表。
 */
final class PasswordConfirmListener implements DialogInterface.OnClickListener {

    final PasswordClickListener owner;
    private final EditText pwdET;
    private final int position;

    PasswordConfirmListener(PasswordClickListener owner, EditText pwdET, int position) {
        this.owner = owner;
        this.pwdET = pwdET;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String pwd = pwdET.getText().toString();
        FamilyMember member = owner.adapter.members.get(position);
        // When checkPassword returns false nothing is recorded and the list is not refreshed.
        if (FamilyManageAdapter.checkPassword(owner.adapter, pwd, member.getUser_type())) {
            // Pending edits go into FamilyManageAdapter's static maps keyed by member id, so a
            // second edit of the same member overwrites the first.
            FamilyManageAdapter.pwdMap.put(member.getId(), pwd);
            // The member's current visibility is recorded under the same id, so both maps hold an
            // entry for every edited member.
            FamilyManageAdapter.visibleMap.put(member.getId(), member.getUser_visible());
            member.setUser_pwd(pwd);
            // Refreshes the list so the row shows the new password state.
            owner.adapter.notifyDataSetChanged();
        }
    }
}
