/*
 * Links the client to its bound service through Messenger objects. On connect it registers the
 * client's reply messenger and options with the service and marks the client connected and
 * started. On disconnect it drops the messenger and the connected flag but leaves started as it
 * is.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

final class ServiceConnectionListener implements ServiceConnection {
	final ServiceClient client;
	
	ServiceConnectionListener(ServiceClient serviceClient) {
		client = serviceClient;
	}
	
	public final void onServiceConnected(ComponentName className,
			IBinder service) {
		client.serviceMessenger = new Messenger(service);
		
		if (client.serviceMessenger == null) {
			ServiceStateHelper.logState();
		} else {
			try {
				Message message = Message.obtain(null, 11);
				// replyTo lets the service answer on the client's own messenger.
				message.replyTo = client.clientMessenger;
				message.setData(client.buildOptionBundle());
				client.serviceMessenger.send(message);
				client.connected = true;
				client.started = true;
				ServiceStateHelper.logState();
				// A request queued before the connection is handed on by posting code 4 to the
				// client's handler.
				if (client.pendingRequest != null) {
					client.handler.obtainMessage(4).sendToTarget();
				}
			} catch (RemoteException e) {

			}
		}
	}

	public final void onServiceDisconnected(ComponentName arg0) {
		client.serviceMessenger = null;
		client.connected = false;
		ServiceStateHelper.logState();
	}
}
