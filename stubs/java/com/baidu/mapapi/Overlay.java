// Stand-in for the old Baidu map SDK's Overlay: something MapView draws over its background and offers taps to.
package com.baidu.mapapi;

import android.graphics.Canvas;

public class Overlay {
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /** A tap on the map at {@code point}; true when this overlay took it. */
    boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
