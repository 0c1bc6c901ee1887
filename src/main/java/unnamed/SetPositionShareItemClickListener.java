/*
 * Row click handler for the position-sharing list. It toggles the checkbox held in the row's
 * CheckableViewHolder tag, so tapping anywhere on a row checks or unchecks it. Each row's tag must
 * be that holder type.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.cn7782.iqingren.activity.SetPositionShareActivity;

public final class SetPositionShareItemClickListener implements AdapterView.OnItemClickListener {
    final SetPositionShareActivity activity;

    public SetPositionShareItemClickListener(SetPositionShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckableViewHolder holder = (CheckableViewHolder) view.getTag();
        holder.checkBox.toggle();
    }
}
