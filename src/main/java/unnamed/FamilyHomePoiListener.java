/*
 * Turns map POI search results into marker overlays on the family home activity's map; the other
 * search callbacks here are empty. Each sub-result becomes one PoiOverlayItem. Its marker is
 * chosen from the name of its first POI, and its focus changes go to FamilyHomeFocusListener. The
 * map is redrawn once, after all overlays are added.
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
import com.cn7782.iqingren.activity.MyFamilyHomeActivity;

public final class FamilyHomePoiListener implements MKSearchListener {
    final MyFamilyHomeActivity activity;

    public FamilyHomePoiListener(MyFamilyHomeActivity activity) {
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
        if (res == null) {
            return;
        }

        // 将所有结果放入mkPoiResultArray中
        MyFamilyHomeActivity.setPoiResults(activity, res.getMultiPoiResult());
        for (int i = 0; i < MyFamilyHomeActivity.getPoiResults(activity).size(); i++) {
            MKPoiResult mkPoiRes = (MKPoiResult) MyFamilyHomeActivity.getPoiResults(activity).get(i);
            // A null sub-result, or one with no POI list, is skipped and adds no overlay.
            if (mkPoiRes == null || mkPoiRes.getAllPoi() == null) {
                continue;
            }
            
            // Defaults to the plain marker. It becomes true only when the first POI's name
            // contains either of the first two entries of the activity's POI type array, so a
            // sub-result with zero POIs keeps the plain marker.
            boolean isCircle = false;
            if (mkPoiRes.getNumPois() > 0) {
                if (mkPoiRes.getPoi(0).name.contains(MyFamilyHomeActivity.getPoiTypes(activity)[0]) || 
                        mkPoiRes.getPoi(0).name.contains(MyFamilyHomeActivity.getPoiTypes(activity)[1])) {
                    isCircle = true;
                } else {
                    isCircle= false;
                }
            }
            Drawable marker = null;
            if (isCircle) {
                marker = activity.getResources().getDrawable(R.drawable.map_poi_circle);
            } else {
                marker = activity.getResources().getDrawable(R.drawable.poi_marker);
            }

            // One new overlay per sub-result, so three sub-results add three overlays; overlays
            // already on the map are not removed here.
            PoiOverlayItem overlay = new PoiOverlayItem(marker, activity, mkPoiRes);
            overlay.setOnFocusChangeListener(new FamilyHomeFocusListener(this));
            // The overlay is added only when both the map view and its overlay list exist.
            if (MyFamilyHomeActivity.getMapView(activity) != null) {
                if (MyFamilyHomeActivity.getMapView(activity).getOverlays() != null) {
                    MyFamilyHomeActivity.getMapView(activity).getOverlays().add(overlay);
                }
            }
        }
        // Redrawing after the loop shows all the new overlays at once.
        MyFamilyHomeActivity.getMapView(activity).invalidate();
    }

    @Override
    public final void onGetRGCShareUrlResult(String url, int error) {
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
}
