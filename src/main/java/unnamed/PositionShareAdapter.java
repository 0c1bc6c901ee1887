/*
 * Shows one row per member map with a name and a share checkbox, and writes each toggle straight
 * back into that row's map. getView keeps the checkbox in a holder stored in the row's tag. The
 * adapter is also the checkbox listener, and it finds the map to change through the checkbox's own
 * tag rather than a position. The list is the caller's, so the caller reads the edited "share"
 * values from that same list.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.SetPositionShareActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 位置分享列表：每行一个成员（"user_type"）和是否分享的勾选框，勾选状态写回该行的 "share"（1 或 0）。
 */
public final class PositionShareAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
    private final SetPositionShareActivity activity;
    private final List<HashMap<String, Object>> items;

    public PositionShareAdapter(SetPositionShareActivity activity, List<HashMap<String, Object>> items) {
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

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CheckableViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.setpositionshare_item, parent, false);
            holder = new CheckableViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.share_check);
            convertView.setTag(holder);
        } else {
            holder = (CheckableViewHolder) convertView.getTag();
        }
        HashMap<String, Object> item = items.get(position);
        // An absent or empty "user_type" shows the stored "founderName" instead, or an empty name
        // if that preference is unset.
        String type = (String) item.get("user_type");
        ((TextView) convertView.findViewById(R.id.share_name)).setText(type == null || type.length() == 0
                ? IQingApplication.preferences.getString("founderName", "") : type);
        // The listener is removed before setChecked. Otherwise, setting a recycled checkbox to
        // this row's state would fire onCheckedChanged while the tag still holds the previous
        // row's map, and overwrite that map's "share".
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(((Integer) item.get("share")) == 1);
        // The tag must point at this row's map before the listener is reattached, since
        // onCheckedChanged reaches its map only through it.
        holder.checkBox.setTag(item);
        holder.checkBox.setOnCheckedChangeListener(this);
        return convertView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        ((HashMap<String, Object>) button.getTag()).put("share", isChecked ? 1 : 0);
    }
}
