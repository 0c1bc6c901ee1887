/*
 * Loads drawables from URLs through two cache levels: an in-memory map of soft references, and
 * files in the app cache directory named after the URL's last path segment. loadDrawable returns a
 * cached drawable at once. Otherwise it returns null and queues a DrawableLoadTask, whose result
 * reaches the callback through a DrawableHandler. downloadDrawable runs on pool threads; it reuses
 * the cache file when one exists and otherwise streams the URL into it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ImageLoader {
    /**
     * Soft references let the system clear images under memory pressure, and a cleared entry
     * counts as a miss.
     */
    HashMap<String, SoftReference<Drawable>> cache = new HashMap<>();
    private BlockingQueue queue = new LinkedBlockingQueue();
    /**
     * Because the queue is unbounded, the pool never grows past its single core thread, so
     * downloads run one at a time in order.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 50, 180, TimeUnit.SECONDS, this.queue);

    public final Drawable loadDrawable(Context context, String url, DrawableCallback drawableCallback) {
        Drawable drawable;
        if (this.cache.containsKey(url) && (drawable = this.cache.get(url).get()) != null) {
            return drawable;
        }
        // The handler is created on the caller's thread, so the callback later runs there; that
        // thread needs a Looper.
        this.executor.execute(new DrawableLoadTask(this, context, url, new DrawableHandler(this, drawableCallback, url)));
        return null;
    }

    public static Drawable downloadDrawable(Context context, String url) {
        String fileName;
        if (url == null) {
            return null;
        }
        Drawable drawable = null;
        if (url == null || url.length() == 0) {
            fileName = "";
        } else {
            // A URL ending in /img/photo.jpg gives photo.jpg, so URLs that end in the same name
            // share one cache file.
            fileName = url.substring(url.lastIndexOf("/") + 1);
        }
        String cachePath = String.valueOf(context.getCacheDir()) + "/" + fileName;
        File file = new File(context.getCacheDir(), fileName);
        // An existing file, or a directory with that name, counts as cached and is decoded
        // directly.
        if (file.exists() || file.isDirectory()) {
            return Drawable.createFromPath(file.toString());
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            InputStream openStream = new URL(url).openStream();
            // Copies one byte per read call until the end of the stream.
            for (int read = openStream.read(); read != -1; read = openStream.read()) {
                fileOutputStream.write(read);
            }
            fileOutputStream.close();
            openStream.close();
            return Drawable.createFromPath(file.toString());
        } catch (IOException e) {
            new StringBuilder(String.valueOf(e.toString())).append("图片下载及保存时出现异常！");
            // A partial file would pass for the cached picture on the next call.
            file.delete();
            return drawable;
        }
    }
}
