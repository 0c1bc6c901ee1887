/*
 * Resolves three view ids by name through ResourceLookup. Each method calls init with its context
 * before looking up, so any of them works without prior setup.
 */
package unnamed;

import android.content.Context;

public final class ProgressResourceIds {

	public static int getProgressBarId(Context context) {
		ResourceLookup.init(context);
		return ResourceLookup.getId("umeng_common_progress_bar");
	}

	public static int getProgressTextId(Context context) {
		ResourceLookup.init(context);
		return ResourceLookup.getId("umeng_common_progress_text");
	}

	public static int getTitleId(Context context) {
		ResourceLookup.init(context);
		return ResourceLookup.getId("umeng_common_title");
	}
}
