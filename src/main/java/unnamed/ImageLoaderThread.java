/*
 * Background poller working with AlbumListActivity's page views and a main-thread Handler. Off the
 * UI thread it only reads views and loads bitmaps; every bitmap change and progress-bar message is
 * posted to the handler. running starts false, so it must be set to true before start(). The loop
 * ends when running is cleared or the thread is interrupted during its sleep.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.album.AlbumListActivity;
import com.cn7782.iqingren.view.waterfall_ver2.WaterFallImageView;

import java.util.List;

/**
 * 瀑布流的图片加载线程。loading 为 true（或换了一批页面）时做一遍：当前页及前后各一页中进度条
 * 还显示着的项从 PhotoCache 取图，其余页上已显示的图放掉。位图在主线程上设置，进度条经
 * handler 隐藏（what 0）或显示（what 1）。
 */
public final class ImageLoaderThread extends Thread {
    /**
     * volatile because other threads set these flags; running stops the loop, and loading asks for
     * another pass over the same pages.
     */
    public volatile boolean running;
    public volatile boolean loading;
    final AlbumListActivity activity;
    private final Handler handler;
    private List<List<View>> shownPages;

    public ImageLoaderThread(AlbumListActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        while (running) {
            List<List<View>> pages = AlbumListActivity.getPageViews(activity);
            // pages != shownPages compares references, so handing the activity a new list object
            // triggers a pass even when loading is false.
            if (pages != null && (loading || pages != shownPages)) {
                // loading is cleared before the pass, so a request that arrives mid-pass causes
                // one more pass afterwards.
                loading = false;
                shownPages = pages;
                // The pass is centred on getCurrentPage minus one; for example current page 2
                // gives index 1, so pages 0, 1 and 2 count as near.
                loadPages(pages, AlbumListActivity.getCurrentPage(activity) - 1);
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private void loadPages(List<List<View>> pages, int current) {
        // running is rechecked for each page, so clearing it cuts a long pass short.
        for (int i = 0; i < pages.size() && running; i++) {
            boolean near = Math.abs(i - current) <= 1;
            for (View item : pages.get(i)) {
                final WaterFallImageView imageView = (WaterFallImageView) item.findViewById(R.id.imageView1);
                ProgressBar progress = (ProgressBar) item.findViewById(R.id.progressBar1);
                // A visible progress bar marks an item with no image yet. getBitmap may download
                // synchronously here, which is why this runs off the UI thread.
                if (near && progress.getVisibility() == View.VISIBLE) {
                    final Bitmap bitmap = PhotoCache.getInstance().getBitmap(item.getTag().toString());
                    if (bitmap != null) {
                        handler.post(new Runnable() {
                            public void run() {
                                imageView.setBitmap(bitmap);
                            }
                        });
                        // Message what 0 hides this progress bar. It goes to the same handler
                        // after the bitmap Runnable, so the bar is hidden after the image is set.
                        handler.obtainMessage(0, progress).sendToTarget();
                    }
                } else if (!near && progress.getVisibility() == View.INVISIBLE) {
                    handler.post(new Runnable() {
                        public void run() {
                            Bitmap bitmap = imageView.getBitmap();
                            // The view drops its reference before the bitmap is recycled, so it
                            // never draws a recycled bitmap.
                            imageView.setBitmap(null);
                            AlbumListActivity.recycleBitmap(bitmap);
                        }
                    });
                    handler.obtainMessage(1, progress).sendToTarget();
                }
            }
        }
    }
}
