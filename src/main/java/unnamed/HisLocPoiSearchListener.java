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
import com.cn7782.iqingren.activity.historyloc.HisLocationActivity;

public final class HisLocPoiSearchListener implements MKSearchListener
{
    final HisLocationActivity activity;

    public HisLocPoiSearchListener(HisLocationActivity his_Loc_act)
    {
        activity = his_Loc_act;
    }

    public HisLocPoiSearchListener(HisLocationActivity his_Loc_act, byte byte0)
    {
        this(his_Loc_act);
    }

    @Override
    public final void onGetAddrResult(MKAddrInfo mkaddrinfo, int i)
    {
    }

    @Override
    public final void onGetBusDetailResult(MKBusLineResult mkbuslineresult, int i)
    {
    }

    @Override
    public final void onGetDrivingRouteResult(MKDrivingRouteResult mkdrivingrouteresult, int i)
    {
    }

    @Override
    public final void onGetPoiDetailSearchResult(int i, int j)
    {
    }

    @Override
    public final void onGetPoiResult(MKPoiResult mkpoiresult, int i, int j)
    {
        if(mkpoiresult != null)
        {
            HisLocationActivity.setPoiResults(activity, mkpoiresult.getMultiPoiResult());
            String msg = (new StringBuilder("mkPoiResultArray.size():")).append(HisLocationActivity.getPoiResults(activity).size()).toString();
            for(int k = 0; k < HisLocationActivity.getPoiResults(activity).size(); k++)
            {
                MKPoiResult kpoiresult = (MKPoiResult)HisLocationActivity.getPoiResults(activity).get(k);
                if(kpoiresult != null && kpoiresult.getAllPoi() != null)
                {
                    Drawable drawable;
                    if(kpoiresult.getNumPois() > 0 && (kpoiresult.getPoi(0).name.contains(HisLocationActivity.getPoiKeywords(activity)[0]) || kpoiresult.getPoi(0).name.contains(HisLocationActivity.getPoiKeywords(activity)[1])))
                        drawable = activity.getResources().getDrawable(0x7f0200ac);
                    else
                        drawable = activity.getResources().getDrawable(0x7f02009c);
                    
                    
                    PoiOverlayItem poioverlayitem = new PoiOverlayItem(drawable, activity, kpoiresult);
                    poioverlayitem.setOnFocusChangeListener(new HisLocFocusListener(this));
                    HisLocationActivity.getMapView(activity).getOverlays().add(poioverlayitem);
                }
            }

            HisLocationActivity.getMapView(activity).invalidate();
        }
    }

    @Override
    public final void onGetRGCShareUrlResult(String s, int i)
    {
    }

    @Override
    public final void onGetSuggestionResult(MKSuggestionResult mksuggestionresult, int i)
    {
    }

    @Override
    public final void onGetTransitRouteResult(MKTransitRouteResult mktransitrouteresult, int i)
    {
    }

    @Override
    public final void onGetWalkingRouteResult(MKWalkingRouteResult mkwalkingrouteresult, int i)
    {
    }
}
