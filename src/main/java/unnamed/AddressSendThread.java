/*
 * Runs on its own thread, posting the address's latitude, longitude and text to
 * upload_location_info, then reports the outcome to AppHandler.
 */
package unnamed;

import android.os.Message;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.model.MyAddress;

import org.json.JSONObject;

/** 上传自己的位置，应答交给 IQingApplication 的 handler。 */
public final class AddressSendThread extends Thread {
	final IQingApplication app;
	final MyAddress address;

	public AddressSendThread(IQingApplication app, MyAddress address) {
		this.app = app;
		this.address = address;
	}

	@Override
	public void run() {
		// The message is built first so that every path, including exceptions, sends it; obj
		// carries the address that AppHandler stores.
		Message msg = Message.obtain(app.handler, AppHandler.LOCATION_SENT, address);
		try {
			JSONObject params = new JSONObject();
			params.put("info_lat", String.valueOf(address.getLat()));
			params.put("info_lng", String.valueOf(address.getLng()));
			params.put("info_content", address.getAddress());
			// arg1 is 1 only when the reply's common return is the string "true".
			msg.arg1 = "true".equals(JsonUtils.getCommonReturn(HttpUtil.sendRequest("upload_location_info", params))) ? 1 : 0;
		} catch (Exception e) {
			msg.arg1 = 0;
		}
		msg.sendToTarget();
	}
}
