/*
 * Loads an image file scaled down and then brings its JPEG encoding to 100 KB or less.
 * decodeSampledBitmap reads the bounds, picks a sample size by comparing the longer side with 540
 * (landscape) or 960 (portrait), and decodes. compressBitmap then re-encodes the result and
 * decodes it again.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public final class ImageScaler {
    public static Bitmap decodeSampledBitmap(String path) {
        int i = 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int width = options.outWidth;
        int height = options.outHeight;
        // Square images count as landscape. A 2160x1440 image gives 2160/540 = 4, and a 1000x3000
        // portrait gives 3000/960 = 3.125, truncated to 3.
        if (width >= height && width > 540.0f) {
            i = (int) (options.outWidth / 540.0f);
        } else if (width < height && height > 960.0f) {
            i = (int) (options.outHeight / 960.0f);
        }
        if (i <= 0) {
            i = 1;
        }
        options.inSampleSize = i;
        return compressBitmap(BitmapFactory.decodeFile(path, options));
    }

    // Re-encodes as JPEG with falling quality until the data is at most 100 KB; a picture that
    // could not be decoded stays null.
    private static Bitmap compressBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int quality;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        // Each pass checks the last encoding, then re-encodes at the current quality and lowers it
        // by 10. The qualities run 100, 100, 90, 80 and so on until an encoding fits, measured as
        // its size divided by 1024 and rounded down.
        int nextQuality = 100;
        while (true) {
            quality = nextQuality;
            if (byteArrayOutputStream.toByteArray().length / 1024 <= 100) {
                break;
            }
            byteArrayOutputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            nextQuality = quality - 10;
        }
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        return BitmapFactory.decodeStream(byteArrayInputStream, null, null);
    }
}
