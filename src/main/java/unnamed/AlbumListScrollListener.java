/*
 * Keeps the album activity's status text showing the date of the waterfall item at the top of the
 * view. Two values stored on the activity are shared: an item index (scroll offset) and a pixel
 * boundary (last offset). Each call moves them by at most one item, then formats that item's photo
 * date.
 */
package unnamed;

import android.widget.LinearLayout;

import com.cn7782.iqingren.activity.album.AlbumListActivity;
import com.cn7782.iqingren.model.PhotoInfo;

public final class AlbumListScrollListener implements ScrollChangeListener {
    final AlbumListActivity activity;

    public AlbumListScrollListener(AlbumListActivity activity) {
        this.activity = activity;
    }

    /**
     * onScrollChanged forwards its l and t unchanged as t and oldt, and their comparison picks the
     * direction.
     */
    private void scrollDic(int t, int oldt) {
        LinearLayout first;
        if (t > oldt) {
            // Moving forward advances only once oldt passes the boundary, which then grows by the
            // next item's first child height: a boundary of 300 and a 250-pixel child give 550.
            // With one step per call, a fast fling can leave the index behind until later events.
            if (oldt > AlbumListActivity.getLastOffset(activity)) {
                // This bound keeps the index at or below the last item layout, which is size minus
                // one.
                if (AlbumListActivity.getScrollOffset(activity) < activity.waterFallLayout.getItemLayouts().size() - 1) {
                    int s = AlbumListActivity.getScrollOffset(activity);
                    AlbumListActivity.setScrollOffset(activity, s + 1);
                    first = (LinearLayout) activity.waterFallLayout.getItemLayouts().get(AlbumListActivity.getScrollOffset(activity));

                    int t1 = AlbumListActivity.getLastOffset(activity);
                    AlbumListActivity.setLastOffset(activity, t1 + first.getChildAt(0).getMeasuredHeight());
                }
            }
        } else {
            // Moving back mirrors this: past the boundary, the index steps back and the boundary
            // shrinks by that item's child height, and the index never drops below 0.
            if (oldt < AlbumListActivity.getLastOffset(activity)) {
                if (AlbumListActivity.getScrollOffset(activity) > 0) {
                    int s = AlbumListActivity.getScrollOffset(activity);
                    AlbumListActivity.setScrollOffset(activity, s - 1);
                    first = (LinearLayout) activity.waterFallLayout.getItemLayouts().get(AlbumListActivity.getScrollOffset(activity));
                    int t1 = AlbumListActivity.getLastOffset(activity);
                    AlbumListActivity.setLastOffset(activity, t1 - first.getChildAt(0).getMeasuredHeight());
                }
            }
        }
        // This runs on every call, even when neither branch moved the index. Photo infos and item
        // layouts are both read at the same index.
        PhotoInfo info = (PhotoInfo) activity.waterFallLayout.getPhotoInfos().get(AlbumListActivity.getScrollOffset(activity));
        DateTime dateTime = new DateTime(info.getPhoto_date().longValue());

        activity.statusText.setText(dateTime.formatFullDateTimeSpaced());
    }

    @Override
    public final void onScrollChanged(int l, int t) {
        scrollDic(l, t);
    }
}
