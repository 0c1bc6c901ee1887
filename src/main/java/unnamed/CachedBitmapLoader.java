/*
 * Each instance wraps one address. getBitmap reads a static cache shared by all instances, and
 * download, which blocks, fills that cache.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 按地址缓存的网络图片：getBitmap 只取已下载过的，download 在后台线程下载并放入缓存。
 */
public final class CachedBitmapLoader {
    /**
     * Default sizing counts entries, so at most 64 bitmaps stay cached, and the least recently
     * used one is dropped first.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(64);
    private final String url;

    public CachedBitmapLoader(String url) {
        this.url = url;
    }

    /** 已缓存的图片，没有时返回 null */
    public final Bitmap getBitmap(Context context) {
        return CACHE.get(url);
    }

    /** 下载图片并缓存，失败时返回 null */
    public final Bitmap download() {
        Bitmap bitmap = BitmapLoader.decodeUrl(url);
        // Failed downloads are not cached, so a later call tries again.
        if (bitmap != null) {
            CACHE.put(url, bitmap);
        }
        return bitmap;
    }
}
