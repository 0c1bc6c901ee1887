/*
 * Call button handler for the call confirmation dialog. It dismisses the dialog, then starts
 * ACTION_CALL with the POI phone number, which dials at once and needs the CALL_PHONE permission.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.cn7782.iqingren.activity.PoiDetailInfoActivity;

final class PoiCallConfirmListener implements DialogInterface.OnClickListener {
    final PoiDetailItemClickListener owner;

    PoiCallConfirmListener(PoiDetailItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Builds a tel: URI from the raw phone string, for example "tel:12345".
        Uri uri = Uri.parse("tel:" + PoiDetailInfoActivity.getPoiPhone(owner.activity));
        Intent it = new Intent(Intent.ACTION_CALL, uri);
        owner.activity.startActivity(it);
    }
}
