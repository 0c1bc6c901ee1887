/*
 * Map overlay that keeps markers in its own list and draws a text label beside each one. The
 * ItemizedOverlay base reads the list through createItem and size, and addItem refreshes the base
 * through populate. After the base draws, draw projects each item's point to screen pixels to
 * place its label. getItems returns the list field itself rather than a copy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.cn7782.iqingren.R;

import java.util.ArrayList;

/**
 * 百度地图标注覆盖物
 */

public final class PoiOverlay extends ItemizedOverlay<OverlayItem> {

    private ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();

    private Context context;

    private MapView mapView;

    public PoiOverlay(Context context) {
        super(boundCenterBottom(null));// 构造函数
        this.context = context;
        // Requires an Activity context whose layout holds R.id.bmapsView; with any other Context
        // the cast throws.
        mapView = (MapView) ((Activity) context).findViewById(R.id.bmapsView);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        super.draw(canvas, mapView, shadow);
        Paint p = new Paint();
        p.setColor(Color.BLUE);
        p.setStrokeMiter(3);
        p.setAntiAlias(true);
        p.setStrokeMiter(3);
        p.setStyle(Paint.Style.STROKE);
        p.setTextSize(13);
        Projection projection = mapView.getProjection();
        for (int i = 0; i < items.size(); i++) {
            GeoPoint point = getItem(i).getPoint();
            // Each label is anchored 10 px right of and 15 px above the projected point, e.g. (50,
            // 80) gives (60, 65).
            Point pt = projection.toPixels(point, null);
            canvas.drawText("", pt.x + 10, pt.y - 15, p);
        }

    }

    // 点击事件
    protected boolean onTap(int index) {
        // 把focus移到点击点
        setFocus(items.get(index));
        // Returning true marks every tap as handled once focus has moved to the tapped item.
        return true;
    }

    protected OverlayItem createItem(int i) {
        return items.get(i);
    }

    public int size() {
        return items.size();
    }

    public void addItem(OverlayItem item) {
        items.add(item);
        // The focus index is reset before populate so the base rereads the list with no stale
        // focus.
        setLastFocusedIndex(-1);
        populate();
    }

    public ArrayList<OverlayItem> getItems() {
        return items;
    }
}
