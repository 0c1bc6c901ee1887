/*
 * Runs when a member marker on the map gains or loses focus. The old popup is hidden first. For a
 * focused marker, the member at the index held in the marker's snippet becomes current and its
 * popup is shown.
 */
package unnamed;

import android.view.View;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.OverlayItem;
import com.cn7782.iqingren.activity.MyFamilyHomeActivity;
import com.cn7782.iqingren.model.FamilyMember;

/**
 * 点击成员覆盖物，显示成员位置信息弹窗
 */
public final class MemberOverlayFocusListener implements
        ItemizedOverlay.OnFocusChangeListener {

    final MyFamilyHomeActivity activity;

    public MemberOverlayFocusListener(final MyFamilyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChanged(final ItemizedOverlay<?> overlay,
            final OverlayItem item) {
        if (MyFamilyHomeActivity.getPopView(activity) != null) {
            MyFamilyHomeActivity.getPopView(activity).setVisibility(View.GONE);
        }
        if (item != null && overlay != null) {
            // The snippet must be a decimal index into the member list. For example, the snippet
            // '2' selects the third member, while non-numeric text makes parseInt throw
            // NumberFormatException.
            int position = Integer.parseInt(item.getSnippet());
            MyFamilyHomeActivity.setCurrentMember(activity,
                    (FamilyMember) MyFamilyHomeActivity.getMembers(activity).get(position));
            MyFamilyHomeActivity.showMemberPopViewFor(activity, item);
        }
    }
}
