/*
 * Holds the title, date and nearby panel views of one location row and is kept as the row tag, so
 * recycled rows skip view lookups.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class LocationViewHolder {
    TextView titleView;
    TextView dateView;
    public LinearLayout nearbyLayout;
    final HisLocationAdapter adapter;

    public LocationViewHolder(HisLocationAdapter hisLocationAdapter) {
        adapter = hisLocationAdapter;
    }
}
