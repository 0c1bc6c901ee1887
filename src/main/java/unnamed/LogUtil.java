/*
 * Thin static wrappers: debug writes at Log.d level and log writes at Log.i level.
 */
package unnamed;

import android.util.Log;

/** 日志输出。 */
public final class LogUtil {
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}
}
