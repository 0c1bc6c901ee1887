package unnamed;

import android.view.View;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.ItemizedOverlay.OnFocusChangeListener;
import com.baidu.mapapi.OverlayItem;
import com.cn7782.iqingren.activity.monitor.MapViewDialogAct;

public final class MapViewFocusListener implements OnFocusChangeListener
{
    final MapViewDialogAct activity;

    public MapViewFocusListener(MapViewDialogAct mapviewdialogact)
    {
        activity = mapviewdialogact;
    }

    @Override
    public final void onFocusChanged(ItemizedOverlay<?> itemizedoverlay, OverlayItem overlayitem)
    {
        if(MapViewDialogAct.getPopupView(activity).getVisibility() == 8)
        {
            if(overlayitem != null && itemizedoverlay != null)
            {
                MapViewDialogAct.showPopup(activity, overlayitem);
            }
        } else
        {
            MapViewDialogAct.getPopupView(activity).setVisibility(View.GONE);
        }
        MapViewDialogAct.getMapView(activity).getOverlays().remove(MapViewDialogAct.getRegionOverlay(activity));
        MapViewDialogAct.getMapView(activity).getOverlays().add(MapViewDialogAct.getRegionOverlay(activity));
    }
}
