/*
 * Toggles the family home activity's POI popup on map focus changes. While the popup is hidden, a
 * focused item opens it; while it is visible, any focus change hides it.
 */
package unnamed;

import android.view.View;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.OverlayItem;
import com.cn7782.iqingren.activity.MyFamilyHomeActivity;

final class FamilyHomeFocusListener implements ItemizedOverlay.OnFocusChangeListener {
    final FamilyHomePoiListener owner;

    FamilyHomeFocusListener(FamilyHomePoiListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChanged(ItemizedOverlay<?> overlay, OverlayItem item) {
        // While hidden, a null item or overlay means focus was cleared, so nothing is shown.
        if (MyFamilyHomeActivity.getPoiPopView(owner.activity).getVisibility() == View.GONE) {
            if (item == null) {
                return;
            }

            if (overlay == null) {
                return;
            }

            MyFamilyHomeActivity.showPoiPopView(owner.activity, item);
        } else {
            MyFamilyHomeActivity.getPoiPopView(owner.activity).setVisibility(View.GONE);
        }
    }
}
