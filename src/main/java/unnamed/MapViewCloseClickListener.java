package unnamed;

import android.view.View;

import com.cn7782.iqingren.activity.monitor.MapViewDialogAct;

public final class MapViewCloseClickListener implements View.OnClickListener
{
    final MapViewDialogAct activity;

    public MapViewCloseClickListener(MapViewDialogAct mapviewdialogact)
    {
        activity = mapviewdialogact;
    }

    @Override
    public final void onClick(View view)
    {
        MapViewDialogAct.getPopupView(activity).setVisibility(View.GONE);
    }
}
