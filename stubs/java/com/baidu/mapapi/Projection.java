// Stand-in for the old Baidu map SDK's Projection: linear conversion between GeoPoints and view pixels around the map's centre and zoom.
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {
    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    public GeoPoint fromPixels(int x, int y) {
        double perDegree = MapView.pixelsPerDegree(mapView.zoom);
        double cos = Math.cos(Math.toRadians(mapView.center.getLatitudeE6() / 1e6));
        double lng = mapView.center.getLongitudeE6() / 1e6 + (x - mapView.viewWidth() / 2.0) / perDegree;
        double lat = mapView.center.getLatitudeE6() / 1e6 - (y - mapView.viewHeight() / 2.0) * cos / perDegree;
        return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lng * 1e6));
    }

    public Point toPixels(GeoPoint point, Point out) {
        double perDegree = MapView.pixelsPerDegree(mapView.zoom);
        double cos = Math.cos(Math.toRadians(mapView.center.getLatitudeE6() / 1e6));
        double dLng = (point.getLongitudeE6() - mapView.center.getLongitudeE6()) / 1e6;
        double dLat = (point.getLatitudeE6() - mapView.center.getLatitudeE6()) / 1e6;
        if (out == null) {
            out = new Point();
        }
        out.x = (int) Math.round(mapView.viewWidth() / 2.0 + dLng * perDegree);
        out.y = (int) Math.round(mapView.viewHeight() / 2.0 - dLat * perDegree / cos);
        return out;
    }
}
