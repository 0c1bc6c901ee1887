/*
 * On every focus change the current bubble is hidden first. A new one is shown only when both the
 * overlay and the newly focused item are present, so losing focus just closes it.
 */
package unnamed;

import android.view.View;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.OverlayItem;
import com.cn7782.iqingren.activity.historyloc.HisLocationActivity;

public final class HisLocationFocusListener implements ItemizedOverlay.OnFocusChangeListener {	
	final HisLocationActivity activity;
	
	public HisLocationFocusListener(HisLocationActivity activity) {
		this.activity = activity;
	}

	public final void onFocusChanged(ItemizedOverlay<?> item, OverlayItem item2) {
        if (HisLocationActivity.getBubbleView(activity) != null) {
        	HisLocationActivity.getBubbleView(activity).setVisibility(View.GONE);
        } 
        if(item2 != null  && item != null) {
            HisLocationActivity.showOverlayBubble(activity, item2);
        }
	}
}
