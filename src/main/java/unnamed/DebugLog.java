/*
 * Gates diagnostic output on the static debug flag, which starts false and is public, so any
 * caller can switch it. Each method reads the flag first, and only logWarning hands text to
 * Android's Log.w.
 */
package unnamed;

import android.util.Log;

public final class DebugLog {
	public static boolean debug = false;

	public static void touchDebug() {
		boolean enabled = debug;
	}

	public static void logException(String message, Exception exception) {
		if (debug) {
			String text = exception.toString()
					+ ":  [" + message + "]";
		}
	}

	/**
	 * Nothing is written while debug is false, so warnings stay silent by default.
	 */
	public static void logWarning(String tag, String message) {
		if (debug)
			Log.w(tag, message);
	}

	public static void touchDebugTrace() {
		boolean enabled = debug;
	}

	public static void logExceptionTrace(String message, Exception exception) {
		if (debug) {
			String text = exception.toString()
					+ ":  [" + message + "]";
			StackTraceElement stackTrace[] = exception.getStackTrace();
			int i = stackTrace.length;
			for (int j = 0; j < i; j++) {
				String line = "        at\t "
						+ stackTrace[j].toString();
			}

		}
	}

	public static void touchDebugState() {
		boolean enabled = debug;
	}

	public static void logExceptionQuiet(String message, Exception exception) {
		if (debug) {
			String text = exception.toString()
					+ ":  [" + message + "]";
		}
	}
}
