/*
 * Hides the map dialog activity's popup view on click; the popup stays in the layout as GONE and
 * can be shown again later.
 */
package unnamed;

import android.view.View;

import com.cn7782.iqingren.activity.monitor.MapViewDialogAct;

public final class MapViewCloseClickListener implements View.OnClickListener
{
    final MapViewDialogAct activity;

    public MapViewCloseClickListener(MapViewDialogAct activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        MapViewDialogAct.getPopupView(activity).setVisibility(View.GONE);
    }
}
