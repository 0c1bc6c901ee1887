/*
 * Watches touches on the album scroll view. When the finger lifts at the bottom with no load
 * running, it shows the load-more text and a "no more data" toast.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.cn7782.iqingren.activity.album.AlbumListActivity;

public final class AlbumListScrollTouchListener implements View.OnTouchListener {
    final AlbumListActivity activity;

    public AlbumListScrollTouchListener(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // Acts only when loadCount is 0 and the progress bar is hidden.
                if (activity.loadCount == 0 && activity.progressBar.getVisibility() == View.INVISIBLE) {
                    // Distance to the bottom is content height minus (scrollY + view height). For
                    // example, 2000 - (1200 + 800) = 0, and 0 or less counts as reaching the
                    // bottom.
                    int offset = ((ScrollView) v).getChildAt(0).getMeasuredHeight() - (v.getScrollY() + v.getHeight());
                    if (offset <= 0) {
                        activity.loadMoreText.setVisibility(View.VISIBLE);
                        if (activity.waterFallLayout != null) {
                            ToastUtils.showToast(activity, "暂无更多数据");
                            if (activity.progressBar.getVisibility() == View.VISIBLE) {
                                activity.progressBar.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the ScrollView still scrolls normally.
        return false;
    }
}
