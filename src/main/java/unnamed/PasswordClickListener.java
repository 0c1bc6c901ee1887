/*
 * When a member row's password button is clicked, opens a dialog for assigning that family member
 * a password. The confirm button goes to a PasswordConfirmListener, which gets the input field and
 * the position, and the cancel button goes to a PasswordCancelListener.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn7782.iqingren.R;

final class PasswordClickListener implements View.OnClickListener {

    final FamilyManageAdapter adapter;
    private final int position;

    PasswordClickListener(FamilyManageAdapter familyManageAdapter, int position) {
        adapter = familyManageAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {

        // Only members with a non-empty user type get the dialog; clicks for other members do
        // nothing.
        if ((adapter.members.get(position).getUser_type() != null)
                && (!adapter.members.get(position).getUser_type().equals(""))) {
            View dialogView = View.inflate(adapter.context,
                    R.layout.alert_update_password, null);
            final EditText pwdET = (EditText) dialogView.findViewById(R.id.pwdET);
            TextView textView1 = (TextView) dialogView
                    .findViewById(R.id.alert_update_pwd_tips);

            String gLetter;
            // Gender 0 picks "他" and any other value "她". The pronoun appears twice in the tip
            // text.
            if (adapter.members.get(position).getUser_gender() == 0) {
                gLetter = "他";
            } else {
                gLetter = "她";
            }
            textView1.setText(new StringBuilder("现在为你的")
                    .append(adapter.members.get(position).getUser_type())
                    .append("分配密码,").append(gLetter).append("可以通过家庭账号和分配给")
                    .append(gLetter).append("的密码登录到这个应用").toString());
            // The adapter's single builder is reused, and each click sets its title, view and both
            // buttons again before showing.
            adapter.dialogBuilder.setTitle("修改密码").setView(dialogView)
                    .setPositiveButton("确定",
                            new PasswordConfirmListener(this, pwdET,
                                    position))
                    .setNegativeButton("取消",
                            new PasswordCancelListener(this)).create()
                    .show();
        }
    }
}
