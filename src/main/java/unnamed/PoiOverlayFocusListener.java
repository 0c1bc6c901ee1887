/*
 * Toggles the map info popup on overlay focus changes: a hidden popup opens for a non-null item
 * and overlay. While the popup is visible, any focus change only hides it, so tapping another item
 * then takes a second tap to open.
 */
package unnamed;

import android.view.View;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.OverlayItem;
import com.cn7782.iqingren.activity.monitor.MapViewDialogAct;

final class PoiOverlayFocusListener implements ItemizedOverlay.OnFocusChangeListener {
    final PoiSearchListener searchListener;
    
    PoiOverlayFocusListener(final PoiSearchListener searchListener) {
	this.searchListener = searchListener;
    }
    
    @Override
    public final void onFocusChanged(final ItemizedOverlay<?> overlay, final OverlayItem item) {
        if (MapViewDialogAct.getInfoPopupView(searchListener.activity).getVisibility() == View.GONE) {
            if (item != null && overlay != null) {
        	MapViewDialogAct.showInfoPopup(searchListener.activity, item);
            }
        } else {
            MapViewDialogAct.getInfoPopupView(searchListener.activity).setVisibility(View.GONE);
        }
    }
}
