/*
 * Feeds the side-menu list from a list of menu items, using one row layout for both kinds of row.
 * getView shows either the group title view or the menu-row view and hides the other. Group rows
 * are reported as disabled, so the list does not treat them as clickable.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.MyFamilyHomeActivity;
import com.cn7782.iqingren.model.SlideMenuItem;

import java.util.List;

/**
 * 侧滑菜单列表：分组标题行，或图标、名称、状态说明和箭头组成的菜单行。
 */
public final class SlideMenuAdapter extends BaseAdapter {
    private final MyFamilyHomeActivity activity;
    private final List<SlideMenuItem> items;

    public SlideMenuAdapter(MyFamilyHomeActivity activity, List<SlideMenuItem> items) {
        this.activity = activity;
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

    /**
     * Returning false makes ListView ask isEnabled for each row; without it, group titles would
     * get click and selection handling.
     */
    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public final boolean isEnabled(int position) {
        return !items.get(position).isGroup();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.slidemenu_item, parent, false);
        }
        SlideMenuItem item = items.get(position);
        TextView groupView = (TextView) convertView.findViewById(R.id.slidemenu_group);
        View rowView = convertView.findViewById(R.id.slidemenu_row);
        // Both branches set the visibility of both views, because a recycled row may last have
        // shown the other kind.
        if (item.isGroup()) {
            groupView.setVisibility(View.VISIBLE);
            groupView.setText(item.getItemTitle());
            rowView.setVisibility(View.GONE);
        } else {
            groupView.setVisibility(View.GONE);
            rowView.setVisibility(View.VISIBLE);
            ((ImageView) convertView.findViewById(R.id.slidemenu_icon)).setImageResource(item.getImageId());
            ((TextView) convertView.findViewById(R.id.slidemenu_title)).setText(item.getItemTitle());
            ((TextView) convertView.findViewById(R.id.slidemenu_remark)).setText(item.getItemRemark());
            // INVISIBLE rather than GONE keeps the arrow's space in the layout when it is hidden.
            convertView.findViewById(R.id.slidemenu_arrow)
                    .setVisibility(item.isShowImageNav() ? View.VISIBLE : View.INVISIBLE);
        }
        return convertView;
    }
}
