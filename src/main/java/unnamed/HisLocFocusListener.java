package unnamed;

import android.view.View;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.ItemizedOverlay.OnFocusChangeListener;
import com.baidu.mapapi.OverlayItem;
import com.cn7782.iqingren.activity.historyloc.HisLocationActivity;

final class HisLocFocusListener implements OnFocusChangeListener
{
    final HisLocPoiSearchListener owner;

    HisLocFocusListener(HisLocPoiSearchListener his_Loc_poi_listener)
    {
        owner = his_Loc_poi_listener;
    }

    @Override
    public final void onFocusChanged(ItemizedOverlay<?> itemizedoverlay, OverlayItem overlayitem)
    {
        if(HisLocationActivity.getBubbleCloseButton(owner.activity).getVisibility() == 8)
        {
            if(overlayitem != null && itemizedoverlay != null)
            {
                HisLocationActivity.showClickedBubble(owner.activity, overlayitem);
                return;
            }
        } else
        {
            HisLocationActivity.getBubbleCloseButton(owner.activity).setVisibility(View.GONE);
        }
    }
}
