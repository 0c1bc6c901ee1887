/*
 * When the eye button is clicked, toggles whether a family member appears on the home page. The
 * change is recorded in FamilyManageAdapter's static maps keyed by member id, where getVisibleMap
 * and getPwdMap expose it.
 */
package unnamed;

import android.view.View;

import com.cn7782.iqingren.R;

final class VisibilityClickListener implements View.OnClickListener {

    final FamilyManageAdapter adapter;
    private final int position;

    VisibilityClickListener(FamilyManageAdapter familyManageAdapter, int position) {
        adapter = familyManageAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {

        // Only members with a non-empty user type can be toggled.
        if ((adapter.members.get(position).getUser_type() != null)
                && (!adapter.members.get(position).getUser_type().equals(""))) {
            // A visible member (1) becomes 0 and any other value becomes 1. Either way visibleMap
            // gets the new value and pwdMap gets an empty string for the member.
            if (adapter.members.get(position).getUser_visible() == 1) {
                ToastUtils.showToast(adapter.context, "您选择的成员不会显示在首页上");
                FamilyManageAdapter.pwdMap.put(adapter.members.get(position).getId(), "");
                FamilyManageAdapter.visibleMap.put(adapter.members.get(position).getId(), 0);
                // adapter.holder belongs to the row bound most recently, which is not always this
                // row. The rebind triggered by notifyDataSetChanged sets each eye icon from
                // user_visible again.
                adapter.holder.visibleButton.setBackgroundResource(R.drawable.eye_hide);
                adapter.members.get(position).setUser_visible(
                        String.valueOf(0));
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showToast(adapter.context, "您选择的成员将会显示在首页上");
                FamilyManageAdapter.pwdMap.put(adapter.members.get(position).getId(), "");
                FamilyManageAdapter.visibleMap.put(adapter.members.get(position).getId(),
                        1);
                adapter.holder.visibleButton.setBackgroundResource(R.drawable.eye_show);
                adapter.members.get(position).setUser_visible(
                        String.valueOf(1));
                adapter.notifyDataSetChanged();
            }

        }
    }
}
