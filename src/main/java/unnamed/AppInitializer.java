/*
 * init() only brings the ActivityStack singleton into being; init(Activity) records each activity
 * once and ignores repeats.
 */
package unnamed;

import android.app.Activity;

/** 页面创建时登记到 ActivityStack。 */
public final class AppInitializer {
	public static void init() {
		ActivityStack.getInstance();
	}

	public static void init(Activity activity) {
		if (!ActivityStack.activities.contains(activity)) {
			ActivityStack.activities.add(activity);
		}
	}
}
