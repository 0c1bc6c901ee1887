/*
 * Toggles the map dialog's popup when overlay focus changes: a hidden popup is shown for the
 * focused item, and a visible one is only hidden.
 */
package unnamed;

import android.view.View;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.ItemizedOverlay.OnFocusChangeListener;
import com.baidu.mapapi.OverlayItem;
import com.cn7782.iqingren.activity.monitor.MapViewDialogAct;

public final class MapViewFocusListener implements OnFocusChangeListener
{
    final MapViewDialogAct activity;

    public MapViewFocusListener(MapViewDialogAct activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFocusChanged(ItemizedOverlay<?> overlay, OverlayItem item)
    {
        if(MapViewDialogAct.getPopupView(activity).getVisibility() == View.GONE)
        {
            // A null item or overlay leaves the popup hidden.
            if(item != null && overlay != null)
            {
                MapViewDialogAct.showPopup(activity, item);
            }
        } else
        {
            MapViewDialogAct.getPopupView(activity).setVisibility(View.GONE);
        }
        // After every focus change the region overlay is removed and added again, which moves it
        // to the end of the overlay list; removing it first keeps it from being in the list twice.
        MapViewDialogAct.getMapView(activity).getOverlays().remove(MapViewDialogAct.getRegionOverlay(activity));
        MapViewDialogAct.getMapView(activity).getOverlays().add(MapViewDialogAct.getRegionOverlay(activity));
    }
}
