/*
 * Search callback that acts only on POI results; every other callback is empty. For each result
 * page it picks an icon by keyword match, wraps the page in a PoiOverlayItem with a focus
 * listener, adds it to the map's overlays and redraws once at the end. The result list is stored
 * on the activity, and the loop reads it back through the same getter.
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
import com.cn7782.iqingren.activity.monitor.MapViewDialogAct;

/**
 * 初始化搜索结果标注数据
 */
public final class PoiSearchListener implements MKSearchListener {
    final MapViewDialogAct activity;
    
    public PoiSearchListener(final MapViewDialogAct activity) {
	this.activity = activity;
    }

    
    @Override
    public final void onGetAddrResult(MKAddrInfo result, int error) {
	
    }

    @Override
    public final void onGetBusDetailResult(MKBusLineResult result, int error) {

    }

    @Override
    public final void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {

    }

    @Override
    public final void onGetPoiDetailSearchResult(int type, int error) {
        
    }

    @Override
    public final void onGetPoiResult(MKPoiResult res, int type, int error) {
        // A null result returns early and leaves earlier results and overlays untouched.
        if (res == null) {
            return;
        }
        MapViewDialogAct.setPoiResults(activity, res.getMultiPoiResult());
        
        Drawable d;
        for (int i = 0; i < MapViewDialogAct.getPoiResults(activity).size(); i++) {
            MKPoiResult mkPoiResult = (MKPoiResult) MapViewDialogAct.getPoiResults(activity).get(i);
            // Pages that are null or have no POI list get no overlay.
            if (mkPoiResult == null || mkPoiResult.getAllPoi() == null) {
        	continue;
            }
            // Only the first POI's name is checked, against the first two search keywords, so the
            // keyword array needs at least two entries. Example: keywords ["K1","K2"] with a first
            // name of "xK2y" gives icon_use_area.
            if (mkPoiResult.getNumPois() > 0 && (mkPoiResult.getPoi(0).name.contains(MapViewDialogAct.getSearchKeywords(activity)[0]) 
        	|| mkPoiResult.getPoi(0).name.contains(MapViewDialogAct.getSearchKeywords(activity)[1]))) {
        	d = activity.getResources().getDrawable(R.drawable.icon_use_area);
            } else {
        	d = activity.getResources().getDrawable(R.drawable.icon_marka);
            }
            
            // Each page gets its own focus listener pointing back here. Overlays are appended
            // without removing old ones, so repeated searches stack on the map.
            PoiOverlayItem item = new PoiOverlayItem(d, activity, mkPoiResult);
            item.setOnFocusChangeListener(new PoiOverlayFocusListener(this));
            MapViewDialogAct.getMapView(activity).getOverlays().add(item);
        }
        // The map is invalidated once, after all overlays have been added.
        MapViewDialogAct.getMapView(activity).invalidate();
    }

    @Override
    public final void onGetSuggestionResult(MKSuggestionResult result, int error) {
	
    }

    @Override
    public final void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
	
    }

    @Override
    public final void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
	
    }
    
    @Override
    public final void onGetRGCShareUrlResult(String url, int error) {
	
    }
}
