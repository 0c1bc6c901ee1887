/*
 * Reacts to focus changes on the history-location map overlay by toggling the activity's bubble:
 * if the close button is hidden, the focused item's bubble is shown; otherwise the close button is
 * only hidden.
 */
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
    public final void onFocusChanged(ItemizedOverlay<?> overlay, OverlayItem item)
    {
        // One focus change does one thing: with the bubble closed it opens, and with it open it
        // only closes, even when a different item was focused.
        if(HisLocationActivity.getBubbleCloseButton(owner.activity).getVisibility() == View.GONE)
        {
            // A null item or overlay leaves the bubble closed and does nothing else.
            if(item != null && overlay != null)
            {
                HisLocationActivity.showClickedBubble(owner.activity, item);
                return;
            }
        } else
        {
            HisLocationActivity.getBubbleCloseButton(owner.activity).setVisibility(View.GONE);
        }
    }
}
