/*
 * Runs one HTTP request or APK download off the main thread and hands the String result to a
 * listener. doInBackground reads a positional parameter array and picks the HttpUtil call by the
 * type of the first element. onPostExecute then dispatches on the request type saved during the
 * background step.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 结果异步处理类，继承AsyncTask
 */
public final class ResultTask extends AsyncTask {
	private String requestType;
	private ResultListener listener;
	private NotificationManager notificationManager;
	private Notification notification;
	private int notificationId = 512;

	public final void setListener(ResultListener listener) {
		// setListener and onPostExecute lock on the task itself, so swapping the listener cannot
		// interleave with result delivery.
		synchronized (this) {
			this.listener = listener;
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Expected order is data, url and request type, optionally followed by a
		// NotificationManager and a Notification; fewer than three elements throws.
		Object data = params[0];
		String url = (String) params[1];
		requestType = (String) params[2];
		// Both extras are read only when at least five elements are passed; with exactly four,
		// neither is read.
		if (params.length >= 5) {
			notificationManager = (NotificationManager) params[3];
			notification = (Notification) params[4];
		}
		if (data instanceof JSONObject) {
			return HttpUtil.sendRequest(url, (JSONObject) data);
		}
		if (data instanceof JSONArray) {
			return HttpUtil.sendArrayRequest(url, (JSONArray) data);
		}
		if (data instanceof String) {
			return HttpUtil.downloadApk((String) data, url);
		} else {
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Object obj) {
		// The result must be a String or null, since any other type fails this cast.
		String result = (String) obj;
		synchronized (this) {
			if (listener != null) {
				if (requestType.equals("check_update_request")) {
					listener.onCheckUpdate(result);
				} else if (requestType.equals("download_apk_request")) {
					listener.onDownloadApk(result);
				} else {
					ResultListener currentListener = listener;
					String currentRequestType = requestType;
				}
			}
		}
	}
}
