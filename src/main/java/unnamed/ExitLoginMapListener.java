/*
 * Same behaviour as ExitLoginListener; its constructor accepts only BaseMapActivity pages.
 */
package unnamed;

import com.cn7782.iqingren.BaseMapActivity;

/** 地图页面的被迫下线对话框：退出登录回到登录页。 */
public final class ExitLoginMapListener extends ExitLoginListener {
	public ExitLoginMapListener(BaseMapActivity activity) {
		super(activity);
	}
}
