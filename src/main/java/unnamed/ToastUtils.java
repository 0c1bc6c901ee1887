/*
 * Shows brief text messages as toasts, from either a string or a string resource id.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast消息提示
 */
public final class ToastUtils {

	/**
	 * Toast显示的字符串消息 
	 */
	public static void showToast(Context context, String content) {
		Toast toast=Toast.makeText(context, content, 1500);
		toast.show();
	}

	/**
	 * Toast显示的资源id消息
	 */
	public static void showToastByResId(Context context, int id) {
		// An unknown id makes getString throw Resources.NotFoundException before any toast is
		// created.
		Toast toast=Toast.makeText(context, context.getResources().getString(id), Toast.LENGTH_LONG);
		toast.show();
	}
	
}
