/*
 * Cancel button handler for the call confirmation dialog; it only dismisses the dialog and places
 * no call.
 */
package unnamed;

import android.content.DialogInterface;

final class PoiCallCancelListener implements DialogInterface.OnClickListener {
    final PoiDetailItemClickListener owner;

    PoiCallCancelListener(PoiDetailItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
