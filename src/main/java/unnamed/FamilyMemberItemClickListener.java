/*
 * Reacts to a tap on a family member row. A member with a zero load date is routed to
 * SelLocontactPeople with its invite details. A member with location info becomes current and is
 * either refreshed through a request task or shown directly on the map.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.MyFamilyHomeActivity;
import com.cn7782.iqingren.activity.invite.SelLocontactPeople;
import com.cn7782.iqingren.model.FamilyMember;

/**
 * 点击成员,选中切换当前成员时触发
 *
 */
public final class FamilyMemberItemClickListener implements
        AdapterView.OnItemClickListener {

    final MyFamilyHomeActivity activity;

    public FamilyMemberItemClickListener(final MyFamilyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        // The selected index is recorded before any branching, so it updates even when the tapped
        // member is not made current.
        MyFamilyHomeActivity.setSelectedIndex(activity, position);

        // 获取当前成员信息
        FamilyMember clickMember = (FamilyMember) MyFamilyHomeActivity.getMembers(activity).get(
                position);
        clickMember.getAnimal().equals("0");

        // This branch passes the member's id, user type and password as extras to
        // SelLocontactPeople.
        if (clickMember.getUser_load_date().longValue() == 0) {
            Intent intent = new Intent(activity,
                    SelLocontactPeople.class);
            intent.putExtra("invite_id", clickMember.getId());
            intent.putExtra("type", clickMember.getUser_type());
            intent.putExtra("pwd", clickMember.getUser_pwd());
            activity.startActivity(intent);
        } else {
            // A zero info date leaves the current member and the map unchanged.
            if (clickMember.getInfo_date().longValue() == 0) {
                String log = "无位置设置可见"
                        + MyFamilyHomeActivity.getCurrentMember(activity)
                                .getInfo_date();
            } else {
                // 获取当前成员的信息
                MyFamilyHomeActivity.setCurrentMember(activity, clickMember);

                // 判断当前成员是否需要请求更新数据
                if (MyFamilyHomeActivity.checkDataStale(activity)) {
                    // Stale data triggers a new request task with a loading dialog, dispatched
                    // with code 6; the new task replaces the one stored on the activity.
                    MyFamilyHomeActivity
                            .setRequestTask(activity, new RequestTask(
                                    activity, activity, DialogUtils
                                            .createDialog(activity,
                                                    R.string.loading)));
                    RequestDispatcher.dispatch(
                            6,
                            MyFamilyHomeActivity.getRequestTask(activity));
                } else {
                    // 显示成员
                    MyFamilyHomeActivity.showMemberOnMap(activity,
                            MyFamilyHomeActivity.getCurrentMember(activity));
                }
            }
        }
    }
}
