/*
 * Holds the title, value and icon views of one POI detail row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class PoiDetailViewHolder {
    public TextView titleView;
    public TextView valueView;
    public ImageView iconView;
}
