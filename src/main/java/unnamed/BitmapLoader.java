/*
 * Decodes bitmaps from a file or a URL and subsamples them to keep memory use down. decodeFile
 * first reads only the image bounds, then picks a sample size with computeSampleSize and decodes
 * for real. decodeUrl downloads the whole body into memory, reads the bounds from those bytes and
 * picks a sample size from the height alone. Neither throws when decoding runs out of memory; both
 * return null instead.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public final class BitmapLoader {
    public static Bitmap decodeFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // Math.min(600, 800) is 600, so the smallest side aimed for is 600 pixels.
        options.inSampleSize = computeSampleSize(options, Math.min(600, 800));
        options.inJustDecodeBounds = false;
        // These flags let the system reclaim the decoded pixel data under memory pressure on
        // Android versions that honour them.
        options.inInputShareable = true;
        options.inPurgeable = true;
        try {
            return BitmapFactory.decodeFile(file.getPath(), options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    // Rounds up to a power of two when at most 8, else to a multiple of 8.
    private static int computeSampleSize(BitmapFactory.Options options, int minSideLength) {
        double width = options.outWidth;
        double height = options.outHeight;
        // The lower bound keeps the decoded area near 480000 pixels: a 2000x1500 image gives
        // sqrt(3000000/480000) = 2.5, which ceil raises to 3. For a file that cannot be decoded,
        // outWidth and outHeight are -1 and the final sample size is 1.
        int lowerBound = (int) Math.ceil(Math.sqrt(width * height / 480000.0d));
        int sampleSize;
        if (minSideLength == -1) {
            sampleSize = 128;
        } else {
            // Largest whole factor that still leaves both sides at least minSideLength: 2000x1500
            // with 600 gives min(3, 2) = 2.
            sampleSize = (int) Math.min(Math.floor(width / minSideLength), Math.floor(height / minSideLength));
        }
        // The larger of the two wins, so in the example 2 is below 3 and sampleSize becomes 3.
        // With -1 the lower bound is always used.
        if (sampleSize < lowerBound) {
            sampleSize = lowerBound;
        } else if (minSideLength == -1) {
            sampleSize = lowerBound;
        }
        int result;
        // Continuing the example, 3 becomes 4 here; a value of 10 would go to the branch below and
        // become (10+7)/8*8 = 16.
        if (sampleSize <= 8) {
            for (result = 1; result < sampleSize; result <<= 1) {
            }
            return result;
        }
        result = (sampleSize + 7) / 8 * 8;
        return result;
    }

    public static Bitmap decodeUrl(String url) {
        Bitmap bitmap = null;
        byte[] buffer = new byte[1024];
        if (url != null) {
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                InputStream inputStream = (InputStream) new URL(url).getContent();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 3072);
                byteArrayOutputStream = new ByteArrayOutputStream();
                while (true) {
                    int read = bufferedInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                byteArrayOutputStream.close();
                bufferedInputStream.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return bitmap;
            } catch (IOException e2) {
                // After other I/O errors, any bytes read so far are still decoded below, so a
                // cut-off download may give a partial bitmap or null.
                e2.printStackTrace();
            }
            if (byteArrayOutputStream != null) {
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
                options.inJustDecodeBounds = false;
                // The sample size is the height divided by 800, truncated and clamped to 1..3: a
                // 2000-pixel-tall image gives 2 and a 5000-pixel one gives 3.
                int i = (int) (options.outHeight / 800.0f);
                if (i <= 0) {
                    i = 1;
                } else if (i > 3) {
                    i = 3;
                }
                options.inSampleSize = i;
                try {
                    bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
                } catch (OutOfMemoryError e3) {
                    System.gc();
                    bitmap = null;
                }
            }
        }
        return bitmap;
    }
}
