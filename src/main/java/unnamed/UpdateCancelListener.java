/*
 * Every button this is attached to only dismisses its dialog; the button index is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.cn7782.iqingren.BaseMapActivity;

/** 关闭更新相关的对话框（取消更新、已是最新版本、移动网络下不更新）。 */
public class UpdateCancelListener implements DialogInterface.OnClickListener {
	final BaseMapActivity activity;

	public UpdateCancelListener(BaseMapActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
