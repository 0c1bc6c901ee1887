/*
 * Item click handler for the POI detail list. Tapping row 4, the phone row, with a non-empty
 * number opens a confirmation dialog. Its cancel button goes to PoiCallCancelListener and its call
 * button to PoiCallConfirmListener. Other rows do nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.PoiDetailInfoActivity;

public final class PoiDetailItemClickListener implements AdapterView.OnItemClickListener {
    final PoiDetailInfoActivity activity;

    public PoiDetailItemClickListener(PoiDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 4) {
            if (!StringUtils.isEmpty(PoiDetailInfoActivity.getPoiPhone(activity))) {
                // 确定拨打电话窗口
                AlertDialog dialog = new AlertDialog.Builder(activity).create();
                dialog.setIcon(R.drawable.call_dialog_icon);
                dialog.setMessage("您确定要拨打" + PoiDetailInfoActivity.getPoiPhone(activity) + "?");
                // The dialog cannot be cancelled, so back does not close it and one of the two
                // buttons must be pressed.
                dialog.setCancelable(false);
                dialog.setButton2("取消", new PoiCallCancelListener(this));
                dialog.setButton3("拨打", new PoiCallConfirmListener(this));
                dialog.show();
            }
        }
    }
}
