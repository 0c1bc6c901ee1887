/*
 * Receives Baidu map search callbacks for the history-location activity and acts only on POI
 * results; every other callback is an empty stub. Each non-empty entry in the multi-result list
 * becomes a PoiOverlayItem on the activity's map view, with a HisLocFocusListener that opens or
 * closes the activity's bubble. The icon depends on whether the entry's first POI name contains
 * one of the activity's two keywords. The results list is stored on the activity before the loop,
 * and the map is redrawn once after all overlays are added.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.historyloc.HisLocationActivity;

public final class HisLocPoiSearchListener implements MKSearchListener
{
    final HisLocationActivity activity;

    public HisLocPoiSearchListener(HisLocationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onGetAddrResult(MKAddrInfo result, int error)
    {
    }

    @Override
    public final void onGetBusDetailResult(MKBusLineResult result, int error)
    {
    }

    @Override
    public final void onGetDrivingRouteResult(MKDrivingRouteResult result, int error)
    {
    }

    @Override
    public final void onGetPoiDetailSearchResult(int type, int error)
    {
    }

    @Override
    public final void onGetPoiResult(MKPoiResult result, int type, int error)
    {
        // A null result is ignored, and the stored results and the map are left as they were.
        if(result != null)
        {
            // This replaces the activity's stored results; the loop below and later readers all go
            // through the activity.
            HisLocationActivity.setPoiResults(activity, result.getMultiPoiResult());
            for(int k = 0; k < HisLocationActivity.getPoiResults(activity).size(); k++)
            {
                MKPoiResult poiResult = (MKPoiResult)HisLocationActivity.getPoiResults(activity).get(k);
                // Entries that are null or have no POI list are skipped, and no overlay is added
                // for them.
                if(poiResult != null && poiResult.getAllPoi() != null)
                {
                    Drawable drawable;
                    // The icon is icon_safe when the first POI name contains keyword 0 or keyword
                    // 1, and icon_firstaid otherwise. An entry with zero POIs fails the count
                    // check, so it also gets icon_firstaid and getPoi(0) is never read for it.
                    if(poiResult.getNumPois() > 0 && (poiResult.getPoi(0).name.contains(HisLocationActivity.getPoiKeywords(activity)[0]) || poiResult.getPoi(0).name.contains(HisLocationActivity.getPoiKeywords(activity)[1])))
                        drawable = activity.getResources().getDrawable(R.drawable.icon_safe);
                    else
                        drawable = activity.getResources().getDrawable(R.drawable.icon_firstaid);
                    
                    
                    PoiOverlayItem poiOverlayItem = new PoiOverlayItem(drawable, activity, poiResult);
                    // The focus listener gets this listener, and through it the activity whose
                    // bubble it toggles.
                    poiOverlayItem.setOnFocusChangeListener(new HisLocFocusListener(this));
                    HisLocationActivity.getMapView(activity).getOverlays().add(poiOverlayItem);
                }
            }

            // A single invalidate after the loop redraws all the added overlays together.
            HisLocationActivity.getMapView(activity).invalidate();
        }
    }

    @Override
    public final void onGetRGCShareUrlResult(String url, int error)
    {
    }

    @Override
    public final void onGetSuggestionResult(MKSuggestionResult result, int error)
    {
    }

    @Override
    public final void onGetTransitRouteResult(MKTransitRouteResult result, int error)
    {
    }

    @Override
    public final void onGetWalkingRouteResult(MKWalkingRouteResult result, int error)
    {
    }
}
