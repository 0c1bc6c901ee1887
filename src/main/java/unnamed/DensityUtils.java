/*
 * Converts a fixed 50 dp edge length to pixels for the device's screen density.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 密度工具类
 * 
 */
public final class DensityUtils {
			
	/**
	 * 用户图标或图片边长
	 */
	public static int dipToPx(Context context) {
		DisplayMetrics metr = context.getResources().getDisplayMetrics();
		float density = metr.density;
		// Adding 0.5 before truncation rounds to the nearest pixel, e.g. density 2.75 gives 137.5
		// + 0.5 = 138.
		int ret = (int) (50 * density + 0.5f);
		return ret;
	}

}
