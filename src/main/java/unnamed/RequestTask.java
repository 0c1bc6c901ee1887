/*
 * The code passed at execution is kept in a field during doInBackground and handed back with the
 * result. This lets one listener tell apart several request kinds.
 */
package unnamed;

import android.app.Dialog;
import android.os.AsyncTask;

/**
 * 一次网络请求：显示对话框，后台构建并发送请求，在主线程关闭对话框并把应答交给回调。
 */
public class RequestTask<T> extends AsyncTask<Integer, Void, Object> {
	private final ActivityCallback listener;
	private final OnResponseListener builder;
	private final Dialog dialog;
	private int code;

	public RequestTask(ActivityCallback listener, OnResponseListener builder, Dialog dialog) {
		this.listener = listener;
		this.builder = builder;
		this.dialog = dialog;
	}

	public RequestTask(ActivityCallback listener, OnResponseListener builder) {
		this(listener, builder, null);
	}

	@Override
	protected void onPreExecute() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
	protected Object doInBackground(Integer... codes) {
		code = codes[0];
		try {
			// Any exception from building or sending becomes a null result, so listeners must
			// treat null as failure.
			return builder.createRequest(code);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		listener.onResponse(code, result);
	}
}
