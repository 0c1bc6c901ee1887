/*
 * Records the last successfully uploaded address and its upload time in the application's shared
 * preferences.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.model.MyAddress;

/** 位置上传成功后记下最后保存的地址和时间，供 saveLocation 判断下次何时上传。 */
public final class AppHandler extends Handler {
	public static final int LOCATION_SENT = 1;
	final IQingApplication app;

	public AppHandler(IQingApplication app) {
		// Bound to the main looper, so messages sent from AddressSendThread are handled on the
		// main thread.
		super(Looper.getMainLooper());
		this.app = app;
	}

	@Override
	public void handleMessage(Message msg) {
		// A failed upload (arg1 0) leaves the previously stored values in place.
		if (msg.what == LOCATION_SENT && msg.arg1 == 1) {
			IQingApplication.preferences.edit()
					.putString("lastSavedAddress", ((MyAddress) msg.obj).getAddress())
					.putLong("lastSavedAddressTime", System.currentTimeMillis()).commit();
		}
	}
}
