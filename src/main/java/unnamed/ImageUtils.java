/*
 * Writes a Bitmap out as a JPEG file, builds timestamped image file names, and decodes an image
 * file at a reduced size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片处理类
 *
 */
public final class ImageUtils {
	
	public static final File IMAGE_DIR = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.cn7782.iqingren/");
	
	/**
	 * 在指定目录中保存图片
	 */
	public static void saveBitmap(Bitmap b, File path, String strFileName) {
		try {
			// mkdirs creates any missing parent folders; any exception while writing is caught and
			// not passed on to the caller.
			path.mkdirs();
			File myCaptureFile = new File(path, strFileName);
			myCaptureFile.deleteOnExit();
			myCaptureFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(myCaptureFile);
			// Quality 100 is the highest JPEG quality setting.
			b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (Exception ex) {
			ex.getMessage();
		}
	}
	
	/**
	 * 生成图片文件名
	 */
	public static String createImageFileName() {
		// 用当前时间给取得的图片命名
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text, giving names of the form IMG_yyyyMMdd_HHmmss.jpg.
		SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return format.format(date) + ".jpg";
	}

	/**
	 * 读取图片文件，按整数倍缩小到长边约为 size 像素；读不出时返回 null
	 */
	public static Bitmap decodeSampledBitmap(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The first pass reads only the dimensions; the sample size is the long side divided by
		// size, floored at 1, so 4000x3000 with size 1000 gives 4 and roughly a 1000x750 bitmap.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / size);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

}
