/*
 * Menu entry that opens the system picker over external images through ACTION_PICK.
 */
package unnamed;

import android.content.Intent;
import android.provider.MediaStore;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.album.AlbumListActivity;

/**
 * 从相册选一张相片，结果以请求码 1000 回到 AlbumListActivity。
 */
public final class AlbumPickMenuItem extends ActionItem {
    final AlbumListActivity activity;

    public AlbumPickMenuItem(AlbumListActivity activity) {
        super(R.string.sel_photo_local, R.layout.custom_dialog_normal);
        this.activity = activity;
    }

    /**
     * Overrides onSelected itself, so ActionItem.perform is never reached; the menu has already
     * been dismissed when this runs.
     */
    @Override
    public final void onSelected() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 1000);
    }
}
