/*
 * Lazily created singleton; the activity list is a public static field filled by
 * AppInitializer.init(Activity), and it exists even if getInstance is never called.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** 已打开页面的记录，退出程序时逐个关闭。 */
public final class ActivityStack {
	private static ActivityStack instance;
	public static List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}
}
