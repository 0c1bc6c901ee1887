// Stand-in for the old Baidu map SDK's MKSearch: searches the editable place list places.json (stubs/resources, no network) by keyword and answers on the main thread.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class MKSearch {
    /** The error onGetPoiResult gets, with a null result, when no keyword found anything. */
    private static final int ERROR_RESULT_NOT_FOUND = 100;
    /** The result type of a multi-keyword place search. */
    private static final int TYPE_MULTI_POI_LIST = 45;

    /** One entry of places.json. */
    private static final class Place {
        String name;
        String address;
        String phone;
        double lat;
        double lng;
        List<String> kinds = new ArrayList<String>();

        boolean matches(String keyword) {
            if (name != null && name.contains(keyword)) {
                return true;
            }
            for (String kind : kinds) {
                if (kind.contains(keyword)) {
                    return true;
                }
            }
            return false;
        }
    }

    private static List<Place> places;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MKSearchListener listener;

    /**
     * The manager argument is ignored and init always returns true, whereas the real MKSearch
     * works through the BMapManager it is given, so this stub answers searches even if that
     * manager was never started.
     */
    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    /** Places matching each keyword within radius metres of center, nearest first. */
    public int poiMultiSearchNearBy(String[] keywords, GeoPoint center, int radius) {
        return search(keywords, p -> distance(center, p) <= radius,
                Comparator.comparingDouble(p -> distance(center, p)));
    }

    /** Places matching each keyword inside the box spanned by two opposite corners, in list order. */
    public int poiMultiSearchInbounds(String[] keywords, GeoPoint corner, GeoPoint opposite) {
        double south = Math.min(corner.getLatitudeE6(), opposite.getLatitudeE6()) / 1e6;
        double north = Math.max(corner.getLatitudeE6(), opposite.getLatitudeE6()) / 1e6;
        double west = Math.min(corner.getLongitudeE6(), opposite.getLongitudeE6()) / 1e6;
        double east = Math.max(corner.getLongitudeE6(), opposite.getLongitudeE6()) / 1e6;
        return search(keywords, p -> p.lat >= south && p.lat <= north && p.lng >= west && p.lng <= east,
                null);
    }

    /** Builds one sub-result per keyword and posts the whole answer to the main thread. */
    private int search(String[] keywords, Predicate<Place> inArea, Comparator<Place> order) {
        MKSearchListener target = listener;
        if (target == null || keywords == null) {
            return -1;
        }
        Map<Place, MKPoiInfo> infos = new HashMap<Place, MKPoiInfo>();
        Set<MKPoiInfo> union = new LinkedHashSet<MKPoiInfo>();
        MKPoiResult all = new MKPoiResult();
        all.multiResults = new ArrayList<MKPoiResult>();
        for (String keyword : keywords) {
            List<Place> found = new ArrayList<Place>();
            for (Place p : places()) {
                if (keyword != null && p.matches(keyword) && inArea.test(p)) {
                    found.add(p);
                }
            }
            if (order != null) {
                found.sort(order);
            }
            MKPoiResult one = new MKPoiResult();
            for (Place p : found) {
                one.pois.add(infos.computeIfAbsent(p, MKSearch::info));
            }
            union.addAll(one.pois);
            all.multiResults.add(one);
        }
        all.pois.addAll(union);
        MKPoiResult result = union.isEmpty() ? null : all;
        int error = union.isEmpty() ? ERROR_RESULT_NOT_FOUND : 0;
        mainHandler.post(() -> target.onGetPoiResult(result, TYPE_MULTI_POI_LIST, error));
        return 0;
    }

    private static MKPoiInfo info(Place p) {
        MKPoiInfo info = new MKPoiInfo();
        info.name = p.name;
        info.address = p.address;
        info.phoneNum = p.phone;
        info.pt = new GeoPoint((int) Math.round(p.lat * 1e6), (int) Math.round(p.lng * 1e6));
        return info;
    }

    /** Great-circle distance in metres. */
    private static double distance(GeoPoint from, Place to) {
        double lat1 = Math.toRadians(from.getLatitudeE6() / 1e6);
        double lat2 = Math.toRadians(to.lat);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.lng - from.getLongitudeE6() / 1e6);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static synchronized List<Place> places() {
        if (places == null) {
            InputStream in = MKSearch.class.getClassLoader().getResourceAsStream("places.json");
            if (in == null) {
                throw new IllegalStateException("places.json is not on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                places = new Gson().fromJson(reader, new TypeToken<List<Place>>() {}.getType());
            } catch (java.io.IOException e) {
                throw new IllegalStateException("places.json could not be read", e);
            }
        }
        return places;
    }
}
