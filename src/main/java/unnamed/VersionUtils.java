/*
 * Reads Build.VERSION.SDK_INT through reflection.
 */
package unnamed;

import android.os.Build;

/**
 * 获取SDK版本号
 */
public class VersionUtils {

	/**
	 * 获得sdk版本.
	 */
	public static int getSdkVersion() {
		// Fallback returned when the reflective lookup throws.
		int sdkVersion = 8;
		try {
			sdkVersion = (Integer) Build.VERSION.class.getField("SDK_INT")
					.get(new Build.VERSION());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sdkVersion;
	}
}
