// Stand-in for the old Baidu map SDK's MapController: moves and zooms the MapView it belongs to.
package com.baidu.mapapi;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setZoom(int zoom) {
        mapView.moveTo(mapView.center, zoom);
    }

    public void setCenter(GeoPoint center) {
        mapView.moveTo(center, mapView.zoom);
    }

    /** Picks the closest zoom at which the given spans (microdegrees) fit in the view. */
    public void zoomToSpan(int latSpanE6, int lngSpanE6) {
        int zoom = MapView.MAX_ZOOM;
        while (zoom > MapView.MIN_ZOOM) {
            double perDegree = MapView.pixelsPerDegree(zoom);
            double cos = Math.cos(Math.toRadians(mapView.center.getLatitudeE6() / 1e6));
            if (Math.abs(lngSpanE6) / 1e6 * perDegree <= mapView.viewWidth()
                    && Math.abs(latSpanE6) / 1e6 * perDegree / cos <= mapView.viewHeight()) {
                break;
            }
            zoom--;
        }
        mapView.moveTo(mapView.center, zoom);
    }
}
