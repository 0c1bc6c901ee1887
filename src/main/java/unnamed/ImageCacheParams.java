/*
 * Mutable settings object that ImageFetcher.addImageCache reads when it builds its caches.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/** ImageFetcher 的缓存设置：内存缓存字节数和磁盘缓存目录 */
public final class ImageCacheParams {
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; ImageFetcher's LruCache counts bitmap bytes against this
     * limit.
     */
    public int memCacheSize = 5 * 1024 * 1024;
    public File diskCacheDir;

    public ImageCacheParams(Context context, String uniqueName) {
        diskCacheDir = new File(context.getCacheDir(), uniqueName);
    }
}
