/*
 * Click listener for the album list that only shows a "no more data" toast and loads nothing.
 */
package unnamed;

import android.view.View;

import com.cn7782.iqingren.activity.album.AlbumListActivity;

public final class AlbumListClickListener implements View.OnClickListener {
    final AlbumListActivity activity;

    public AlbumListClickListener(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ToastUtils.showToast(activity, "暂无更多数据");
    }
}
