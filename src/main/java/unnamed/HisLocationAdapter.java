/*
 * Lists history locations as rows that show the location text followed by "附近" and a Chinese
 * month-day-time date. A nearby panel is shown only for items whose click flag is set. Row views
 * are cached in LocationViewHolder tags so recycled rows skip the lookups.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.HisLocation;

import java.util.List;

public final class HisLocationAdapter extends BaseAdapter {
    private Context context;
    private List<HisLocation> locations;

    public HisLocationAdapter(Context context, List<HisLocation> locations) {
        this.context = context;
        this.locations = locations;
    }

    @Override
    public final int getCount() {
        return this.locations.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.locations.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        LocationViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.location_list_item_new, null);
            holder = new LocationViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            holder.nearbyLayout = (LinearLayout) convertView.findViewById(R.id.nearby_layout);
            convertView.setTag(holder);
        } else {
            holder = (LocationViewHolder) convertView.getTag();
        }
        // Clicked items show the nearby panel and others hide it. Hiding is needed because a
        // recycled row may still show the panel from a clicked item.
        if (locations.get(position).isClick()) {
            holder.nearbyLayout.setVisibility(View.VISIBLE);
        } else {
            if (holder.nearbyLayout.getVisibility() == View.VISIBLE) {
                holder.nearbyLayout.setVisibility(View.GONE);
            }
        }
        // info_date is wrapped in DateTime and formatted with formatMonthDayTimeCn.
        DateTime dateTime = new DateTime(locations.get(position).getInfo_date());
        String mDate = dateTime.formatMonthDayTimeCn();
        // Appends "附近" to the content, so content "X" shows as "X附近".
        holder.titleView.setText(locations.get(position).getInfo_content() + "附近");
        holder.dateView.setText(mDate);
        return convertView;
    }
}
