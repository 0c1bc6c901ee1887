/*
 * Runnable whose run does nothing; it only keeps a reference to the album list activity.
 */
package unnamed;

import com.cn7782.iqingren.activity.album.AlbumListActivity;

public final class AlbumListNoopRunnable implements Runnable {
    final AlbumListActivity activity;

    public AlbumListNoopRunnable(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
    }
}
