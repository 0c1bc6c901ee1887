/*
 * On click, packs the selected overlay item's title, address snippet, E6 coordinates and a phone
 * number into a Bundle under the extra "PARAM", then opens PoiDetailInfoActivity. The phone number
 * is found by searching the activity's stored POI results for a POI whose address equals the
 * snippet.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.cn7782.iqingren.activity.PoiDetailInfoActivity;
import com.cn7782.iqingren.activity.monitor.MapViewDialogAct;

import java.util.Iterator;

public final class MapViewPoiDetailClickListener implements View.OnClickListener
{
    final MapViewDialogAct activity;

    public MapViewPoiDetailClickListener(MapViewDialogAct activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // With no selected item, the click does nothing.
        if(MapViewDialogAct.getSelectedItem(activity) != null)
        {
            Intent intent = new Intent(activity, PoiDetailInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", MapViewDialogAct.getSelectedItem(activity).getTitle());
            bundle.putString("ADDR", MapViewDialogAct.getSelectedItem(activity).getSnippet());
            // Coordinates are passed as integer microdegrees; for example, latitude 39.9 is sent
            // as 39900000.
            bundle.putInt("LAT", MapViewDialogAct.getSelectedItem(activity).getPoint().getLatitudeE6());
            bundle.putInt("LNG", MapViewDialogAct.getSelectedItem(activity).getPoint().getLongitudeE6());
            String s = findPhone(MapViewDialogAct.getSelectedItem(activity).getSnippet());
            // When no POI matches, an empty string is sent, so PHONE is always in the bundle.
            bundle.putString("PHONE", s != null ? s : "");
            intent.putExtra("PARAM", bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Returns the phone of the first POI, in result order, whose address exactly equals the
     * snippet; if addresses repeat, the first match wins. Returns null when the results list is
     * null or nothing matches.
     */
    private String findPhone(String snippet)
    {
        if(MapViewDialogAct.getPoiResults(activity) != null)
        {
            for(int i = 0; i < MapViewDialogAct.getPoiResults(activity).size(); i++)
            {
                Iterator<MKPoiInfo> iterator = ((MKPoiResult)MapViewDialogAct.getPoiResults(activity).get(i)).getAllPoi().iterator();
                while(iterator.hasNext()) 
                {
                    MKPoiInfo mkpoiinfo = iterator.next();
                    if(mkpoiinfo.address.equals(snippet))
                        return mkpoiinfo.phoneNum;
                }
            }

        }
        return null;
    }
}
