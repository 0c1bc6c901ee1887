/*
 * Lazy singleton whose getBitmap maps a url to a file named by its last path segment under
 * cacheDir, downloads on a miss and decodes at full size. The static download helper is also
 * called by ImageFetcher, which uses its own file naming.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 相册缩略图的磁盘缓存：文件名取地址最后一个 "/" 之后的部分，存在 cacheDir 下。
 */
public final class PhotoCache {
    private static PhotoCache instance;

    /** 以分隔符结尾 */
    public String cacheDir = StoragePaths.CACHE_DIR;

    public static synchronized PhotoCache getInstance() {
        // synchronized so that threads racing on first use still get a single instance.
        if (instance == null) {
            instance = new PhotoCache();
        }
        return instance;
    }

    /** 先读缓存文件，没有时下载；失败时返回 null */
    public Bitmap getBitmap(String url) {
        // Only the text after the last '/' is kept; for example a url ending in /albums/p1.jpg
        // maps to cacheDir + "p1.jpg".
        File file = new File(cacheDir + url.substring(url.lastIndexOf('/') + 1));
        if (!file.exists() && !download(url, file)) {
            return null;
        }
        // decodeFile returns null if the file exists but cannot be decoded as an image.
        return BitmapFactory.decodeFile(file.getPath());
    }

    /** 把 url 的内容存到 file，失败时删掉不完整的文件 */
    public static boolean download(String url, File file) {
        try {
            // Creates any missing parent directories; the boolean result is not checked, and a
            // failure surfaces when the FileOutputStream is opened.
            file.getParentFile().mkdirs();
            InputStream in = new URL(url).openStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            // Removing the partial file matters: otherwise the next exists() check would treat it
            // as a complete cached copy.
            file.delete();
            return false;
        }
    }
}
