/*
 * Adds nothing to UpdateCancelListener; the constructor only passes the activity to the base
 * class.
 */
package unnamed;

import com.cn7782.iqingren.BaseMapActivity;

/** 关闭更新对话框。 */
public final class LatestVersionListener extends UpdateCancelListener {
	public LatestVersionListener(BaseMapActivity activity) {
		super(activity);
	}
}
