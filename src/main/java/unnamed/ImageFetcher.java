/*
 * Loads remote photos into ImageViews through two levels of cache: a byte-bounded LruCache in
 * memory and files under the disk directory from the cache params. loadImage serves memory hits at
 * once on the calling thread. On a miss it starts a FetchTask on the shared AsyncTask thread pool,
 * which downloads through PhotoCache.download if needed and decodes at imageSize. Back on the main
 * thread the task caches the bitmap and shows it. Each view's tag holds the url it last requested,
 * so a result for a view that has since been reused is cached but not displayed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.io.File;

/**
 * 相片浏览的取图：先查内存缓存，再在后台读磁盘缓存或下载，按 imageSize 缩小后显示。
 * exitTasksEarly 为 true 时后台任务不再取图。
 */
public final class ImageFetcher {
    public boolean fadeInBitmap = true;
    public boolean exitTasksEarly = false;
    private final int imageSize;
    private ImageCacheParams cacheParams;
    private LruCache<String, Bitmap> memoryCache;

    public ImageFetcher(Context context, int imageSize) {
        this.imageSize = imageSize;
        // The constructor always installs default params using the "images" subfolder; calling
        // addImageCache again replaces both the params and the memory cache.
        addImageCache(null, new ImageCacheParams(context, "images"));
    }

    public void addImageCache(FragmentManager fragmentManager, ImageCacheParams params) {
        cacheParams = params;
        memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Size is counted in bytes, so maxSize is a byte budget; for example a 100x100
                // ARGB_8888 bitmap has 400-byte rows and counts as 40,000.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    public void loadImage(String url, ImageView imageView) {
        // The tag is set before the cache lookup so that onPostExecute can tell whether this view
        // still wants this url.
        imageView.setTag(url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // THREAD_POOL_EXECUTOR lets several fetches run in parallel instead of one after another
        // on the serial default.
        new FetchTask(url, imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** 相片取到后即写入磁盘缓存，这里没有待写的内容 */
    public void flushCache() {
    }

    public void closeCache() {
        // Only the memory cache is cleared; downloaded files stay in diskCacheDir.
        memoryCache.evictAll();
    }

    private final class FetchTask extends AsyncTask<Void, Void, Bitmap> {
        private final String url;
        private final ImageView imageView;

        FetchTask(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // The disk file is named by the decimal url.hashCode(), so the same url always maps to
            // the same file.
            File file = new File(cacheParams.diskCacheDir, String.valueOf(url.hashCode()));
            // exitTasksEarly is checked before any disk or network work. A failed download returns
            // null, which leaves the view as it is.
            if (exitTasksEarly || (!file.exists() && !PhotoCache.download(url, file))) {
                return null;
            }
            return ImageUtils.decodeSampledBitmap(file.getPath(), imageSize);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            // The bitmap is cached even when the view has moved on, so a later loadImage for the
            // same url hits memory.
            memoryCache.put(url, bitmap);
            // Compares against the current tag: if the view was rebound to another url in the
            // meantime, this bitmap is not drawn into it.
            if (url.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
                if (fadeInBitmap) {
                    AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                    // The fade runs from fully transparent to opaque over 200 ms.
                    fade.setDuration(200);
                    imageView.startAnimation(fade);
                }
            }
        }
    }
}
