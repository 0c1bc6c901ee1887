/*
 * The constructor copies every POI of a search result into the overlay's own item list. The base
 * ItemizedOverlay then reads the items through size() and createItem() when populate() runs, so
 * the list must be filled before populate is called.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;

/**
 * 周边搜索结果标注覆盖物：每个POI一个标注，标题为名称，摘要为地址
 */

public final class PoiOverlayItem extends ItemizedOverlay<OverlayItem> {

    private ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();

    public PoiOverlayItem(Drawable marker, Context context, MKPoiResult result) {
        super(boundCenterBottom(marker));
        for (MKPoiInfo info : result.getAllPoi()) {
            items.add(new OverlayItem(info.pt, info.name, info.address));
        }
        // -1 means no item starts out focused.
        setLastFocusedIndex(-1);
        populate();
    }

    // 点击事件
    protected boolean onTap(int index) {
        // 把focus移到点击点
        setFocus(items.get(index));
        // Returning true marks the tap as handled by this overlay.
        return true;
    }

    protected OverlayItem createItem(int i) {
        return items.get(i);
    }

    public int size() {
        return items.size();
    }
}
