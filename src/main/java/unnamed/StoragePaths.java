/*
 * Fixed external-storage paths for camera images, cache, app data and uploads, built once when the
 * class loads. The three String paths end with a slash, so callers can append file names directly.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

/**
 * <p/>
 * 用于设定应用缓存、上传目录的公有静态变量.
 */
public final class StoragePaths {
    public static final File CAMERA_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory() + "/Android/data/com.cn7782.iqingren/cache/";
    public static final String APP_DIR = Environment.getExternalStorageDirectory() + "/Android/data/com.cn7782.iqingren/";
    public static final String UPLOAD_DIR = Environment.getExternalStorageDirectory() + "/iQinren/upload/";
}
