// Stand-in for the analytics SDK wrapper (Umeng): counts nothing, sends nothing.
package unnamed;

import android.content.Context;

public final class StatisticsUtil {
    private StatisticsUtil() {
    }

    public static void onActivityCreate(Context context) {
    }

    public static void onPageStart(Context context) {
    }

    public static void onPageEnd(Context context) {
    }

    public static void onCreate(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
