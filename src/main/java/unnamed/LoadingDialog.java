/*
 * Title-less Dialog built from R.layout.loading. The message view is looked up once in the
 * constructor, so setMessageText works before or after show().
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.cn7782.iqingren.R;

/** 加载中对话框：进度圈和一行提示。 */
public class LoadingDialog extends Dialog {
	private final TextView messageView;

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading);
		messageView = (TextView) findViewById(R.id.tv_loading);
	}

	public void setMessageText(String message) {
		messageView.setText(message);
	}
}
