/*
 * Plain marker overlay whose items live in a local list that the base reads through createItem and
 * size. addItem calls populate so new items appear. Drawing is left entirely to the base.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;

/**
 * 百度地图标注覆盖物
 */

public final class SimpleItemOverlay extends ItemizedOverlay<OverlayItem> {

    private ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();

    private Context context;

    public SimpleItemOverlay(Context context, Drawable marker) {
        // The marker goes to the base as given, without boundCenterBottom.
        super(marker);
        this.context = context;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        super.draw(canvas, mapView, shadow);
    }

    // 点击事件
    protected boolean onTap(int index) {
        // 把focus移到点击点
        setFocus(items.get(index));
        // After moving focus to the tapped item, the base decides whether the tap counts as
        // handled.
        return super.onTap(index);
    }

    protected OverlayItem createItem(int i) {
        return items.get(i);
    }

    public int size() {
        return items.size();
    }

    public void addItem(OverlayItem item) {
        items.add(item);
        populate();
    }

}
