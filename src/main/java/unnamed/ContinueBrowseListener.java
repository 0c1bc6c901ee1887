/*
 * Button handler that attaches the activity's pager adapter to its ViewPager and moves to the
 * activity's current index.
 */
package unnamed;

import android.content.DialogInterface;

import com.cn7782.iqingren.activity.album.AlbumPhotoViewActivity;

/** 移动网络下选择“继续浏览”：装上相片页并翻到当前位置 */
public final class ContinueBrowseListener implements DialogInterface.OnClickListener {
    final AlbumPhotoViewActivity activity;

    public ContinueBrowseListener(AlbumPhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The adapter goes in first because setCurrentItem can only select a page that the adapter
        // provides.
        AlbumPhotoViewActivity.getViewPager(activity).setAdapter(AlbumPhotoViewActivity.getPagerAdapter(activity));
        AlbumPhotoViewActivity.getViewPager(activity).setCurrentItem(AlbumPhotoViewActivity.getCurrentIndex(activity));
    }
}
