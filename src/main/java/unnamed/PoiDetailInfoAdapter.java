/*
 * List adapter for the POI detail screen. The items list supplies the row titles, and each row's
 * value comes from the detail activity by fixed position: 0 title, 1 address, 2 latitude, 3
 * longitude, 4 phone. PoiDetailItemClickListener also treats position 4 as the phone row, so the
 * row order binds both classes.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.PoiDetailInfoActivity;

import java.util.List;

public final class PoiDetailInfoAdapter extends BaseAdapter {
    final PoiDetailInfoActivity activity;
    private Context context;
    private List<String> items;

    /**
     * A raw List is stored as List<String>, so the items must be strings. getCount follows its
     * size, and positions past 4 show only a title.
     */
    public PoiDetailInfoAdapter(PoiDetailInfoActivity activity, Context context, List items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call without reusing convertView. The holder is set as
        // the row's tag but not read back here.
        PoiDetailViewHolder holder = new PoiDetailViewHolder();
        View item = LayoutInflater.from(context).inflate(R.layout.listitem_poi_detail_info, null);
        holder.titleView = (TextView) item.findViewById(R.id.title);
        holder.valueView = (TextView) item.findViewById(R.id.value);
        holder.iconView = (ImageView) item.findViewById(R.id.go);
        holder.iconView.setImageResource(R.drawable.ems);
        holder.iconView.setVisibility(View.GONE);
        item.setTag(holder);

        switch (position) {
            case 0:
                holder.valueView.setText(PoiDetailInfoActivity.getPoiTitle(activity));
                break;
            case 1:
                holder.valueView.setText(PoiDetailInfoActivity.getPoiAddress(activity));
                break;
            case 2:
                // The stored value is divided by 1,000,000, so 39915000 is shown as "39.915";
                // longitude below works the same way.
                holder.valueView.setText(PoiDetailInfoActivity.getLatitude(activity) / (double) 1000000 + "");
                break;
            case 3:
                holder.valueView.setText(PoiDetailInfoActivity.getLongitude(activity) / (double) 1000000 + "");
                break;
            case 4:
                // An empty phone shows a placeholder and keeps the icon hidden. Otherwise the
                // number is shown and the icon becomes visible.
                if (StringUtils.isEmpty(PoiDetailInfoActivity.getPoiPhone(activity))) {
                    holder.valueView.setText("暂无号码");
                    holder.iconView.setVisibility(View.GONE);
                    break;
                }
                holder.valueView.setText(PoiDetailInfoActivity.getPoiPhone(activity));
                holder.iconView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // The title is set after the switch for every position, including the default case.
        holder.titleView.setText(items.get(position));

        return item;
    }
}
