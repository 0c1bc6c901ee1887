/*
 * Toggles a progress bar passed in as the message object: what 0 hides it as INVISIBLE, keeping
 * its layout space, and what 1 shows it. Other codes are ignored, and msg.obj must be a
 * ProgressBar.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.cn7782.iqingren.activity.album.AlbumListActivity;

public final class AlbumListHandler extends Handler {
    final AlbumListActivity activity;

    public AlbumListHandler(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            ((ProgressBar) msg.obj).setVisibility(View.INVISIBLE);
        } else if (1 == msg.what) {
            ((ProgressBar) msg.obj).setVisibility(View.VISIBLE);
        }
    }
}
