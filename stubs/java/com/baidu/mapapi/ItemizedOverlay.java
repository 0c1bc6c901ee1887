// Stand-in for the old Baidu map SDK's ItemizedOverlay: keeps items, draws their markers, maps a tap to the nearest item and reports focus changes.
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    public interface OnFocusChangeListener {
        void onFocusChanged(ItemizedOverlay<?> overlay, OverlayItem newFocus);
    }

    /** How far outside its marker, in pixels, a tap still hits an item. */
    private static final int TAP_SLOP = 10;

    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();
    private OnFocusChangeListener focusListener;
    private int lastFocusedIndex = -1;

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    /** Puts the drawable's bottom centre on the item's point; null stays null. */
    protected static Drawable boundCenterBottom(Drawable marker) {
        if (marker != null) {
            int w = marker.getIntrinsicWidth() > 0 ? marker.getIntrinsicWidth() : 20;
            int h = marker.getIntrinsicHeight() > 0 ? marker.getIntrinsicHeight() : 20;
            marker.setBounds(-w / 2, -h, w - w / 2, 0);
        }
        return marker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Reads the items back from createItem(0..size()-1). */
    protected final void populate() {
        items.clear();
        int n = size();
        for (int i = 0; i < n; i++) {
            items.add(createItem(i));
        }
    }

    public final Item getItem(int position) {
        return items.get(position);
    }

    /** Called with the index of a tapped item; true when the tap is handled. */
    protected boolean onTap(int index) {
        return false;
    }

    protected void setFocus(Item item) {
        lastFocusedIndex = item == null ? -1 : items.indexOf(item);
        if (focusListener != null) {
            focusListener.onFocusChanged(this, item);
        }
    }

    protected void setLastFocusedIndex(int index) {
        lastFocusedIndex = index;
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        focusListener = listener;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // The shadow pass returns at once in this stub, so no marker shadows are drawn, unlike the
        // public ItemizedOverlay, whose draw paints each marker's shadow when shadow is true.
        if (shadow) {
            return;
        }
        Projection projection = mapView.getProjection();
        Paint dot = null;
        for (Item item : new ArrayList<Item>(items)) {
            Point p = projection.toPixels(item.getPoint(), null);
            Drawable marker = markerOf(item);
            if (marker != null) {
                canvas.save();
                canvas.translate(p.x, p.y);
                marker.draw(canvas);
                canvas.restore();
            } else {
                if (dot == null) {
                    dot = new Paint(Paint.ANTI_ALIAS_FLAG);
                    dot.setColor(Color.RED);
                }
                canvas.drawCircle(p.x, p.y, 8, dot);
            }
        }
    }

    @Override
    boolean onTap(GeoPoint point, MapView mapView) {
        Projection projection = mapView.getProjection();
        Point tap = projection.toPixels(point, null);
        int nearest = -1;
        long best = Long.MAX_VALUE;
        for (int i = 0; i < items.size(); i++) {
            Point p = projection.toPixels(items.get(i).getPoint(), null);
            Drawable marker = markerOf(items.get(i));
            Rect hit = marker != null ? new Rect(marker.getBounds()) : new Rect(-10, -10, 10, 10);
            hit.offset(p.x, p.y);
            hit.inset(-TAP_SLOP, -TAP_SLOP);
            if (!hit.contains(tap.x, tap.y)) {
                continue;
            }
            long dx = tap.x - hit.centerX();
            long dy = tap.y - hit.centerY();
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                nearest = i;
            }
        }
        return nearest >= 0 && onTap(nearest);
    }

    private Drawable markerOf(Item item) {
        Drawable marker = item.marker != null ? item.marker : defaultMarker;
        if (marker != null && marker.getBounds().isEmpty()) {
            boundCenterBottom(marker);
        }
        return marker;
    }
}
