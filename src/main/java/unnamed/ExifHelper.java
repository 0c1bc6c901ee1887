/*
 * Maps the EXIF orientation tag of an image file to a clockwise rotation in degrees.
 */
package unnamed;

import android.media.ExifInterface;

import java.io.IOException;

/** 读取相片 EXIF 中的方向 */
public final class ExifHelper {
    /** 相片需要顺时针旋转的角度：0、90、180 或 270 */
    public static int getRotationDegrees(String path) {
        try {
            // A missing tag reads as ORIENTATION_NORMAL, and mirrored or transposed orientations
            // also fall through to 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
