/*
 * Receives the member list loaded by FamilyMemberLoadThread and shows it on the main thread. On
 * message code 2 it dismisses any loading dialog and stores the list and the user's own member. It
 * then binds a new FamilyMemberAdapter to the list view and shows the first member on the map.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.cn7782.iqingren.activity.MyFamilyHomeActivity;
import com.cn7782.iqingren.model.FamilyMember;

import java.util.List;

/**
 * 成员数据加载完成。显示到listview
 */
public final class FamilyMemberLoadHandler extends Handler {

    final MyFamilyHomeActivity activity;

    public FamilyMemberLoadHandler(final MyFamilyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // Null messages and other message codes are ignored.
        if (msg != null && msg.what == 2) {
            if (DialogUtils.isDialogShowing()) {
                DialogUtils.dismissDialog();
            }
            // A null payload keeps the previous list, adapter and map, but the dialog is still
            // dismissed.
            if (msg.obj != null) {
                MyFamilyHomeActivity.setMembers(activity, (List<FamilyMember>) msg.obj);
                // The own member is looked up through the DAO by the activity's user id,
                // separately from the loaded list.
                MyFamilyHomeActivity.setSelfMember(activity,
                        MyFamilyHomeActivity.getMemberDao(activity).getSelfMember(
                                MyFamilyHomeActivity.getUserId(activity)));
                String log = "familyMembers.size"
                        + MyFamilyHomeActivity.getMembers(activity).size();

                // 设置适配器并绑定到listview
                MyFamilyHomeActivity.setMemberAdapter(activity,
                        new FamilyMemberAdapter(activity, MyFamilyHomeActivity
                                .getMembers(activity), MyFamilyHomeActivity
                                .getListView(activity)));
                MyFamilyHomeActivity.getListView(activity).setAdapter(
                        MyFamilyHomeActivity.getMemberAdapter(activity));

                // 显示第一个成员位置 (an empty store leaves the map as it is)
                if (MyFamilyHomeActivity.getMembers(activity).size() > 0) {
                    MyFamilyHomeActivity.showMemberOnMap(activity,
                            MyFamilyHomeActivity.getMembers(activity).get(0));
                }
            }
        }
    }
}
