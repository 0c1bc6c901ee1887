/*
 * Handler that maps message codes onto actions against one shared LocationClient. Those actions
 * start location, unbind from the service, start or stop GPS, add or remove result listeners,
 * register or drop notify regions, query the remote service, and dispatch parsed location results.
 * All state lives in the client's fields (started, serviceMessenger, listeners, locationListener,
 * notifier, option), so each case reads and changes that object directly. Codes not listed fall
 * through to the default Handler behaviour.
 */
package unnamed;

import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.baidu.location.Jni;

import java.util.ArrayList;

public final class LocationServiceHandler extends Handler {
    final LocationClient locationService;
    
    private LocationServiceHandler(LocationClient locationService) {
	this.locationService = locationService;
    }

    /**
     * The byte parameter is ignored; it only gives a non-private constructor that delegates to the
     * private one.
     */
    LocationServiceHandler(LocationClient locationService, byte ignored) {
	this(locationService);
    }
    
    @Override
    public final void handleMessage(Message msg) {
	switch (msg.what) {
	case 1:
	    locationService.startLocation();
	    break;
	case 2: {
	    // 解除与服务的绑定并重置状态
	    if (locationService.started && locationService.serviceMessenger != null) {
		// The stop request (code 12) carries the client messenger as replyTo and is sent before
		// unbindService.
		Message stopMsg = Message.obtain(null, 12);
		stopMsg.replyTo = locationService.clientMessenger;
		try {
		    locationService.serviceMessenger.send(stopMsg);
		} catch (RemoteException e) {
		    e.printStackTrace();
		}
		locationService.context.unbindService(locationService.connection);
		// A posted pendingTask is removed and callbackPosted reset under the shared lock; any
		// exception here is swallowed.
		synchronized (locationService.lock) {
		    try {
			if (locationService.callbackPosted) {
			    locationService.handler.removeCallbacks(locationService.pendingTask);
			    locationService.callbackPosted = false;
			}
		    } catch (Exception e) {
		    }
		}
		com.baidu.location.i notifier = locationService.notifier;
		if (notifier.h) {
		    notifier.k.cancel(notifier.j);
		}
		// Clearing notifier.d and notifier.e makes case 9 treat the last location as stale.
		notifier.d = null;
		notifier.e = 0L;
		locationService.serviceMessenger = null;
		DebugLog.flush();
		// started is reset last, after the messenger is cleared.
		locationService.started = false;
	    }
	    break;
	}
	case 3:
	    locationService.startGPS(msg);
	    break;
	case 4:
	    locationService.stopGPS();
	    break;
	case 5: {
	    if (msg != null && msg.obj != null) {
		LocationResultListener listener = (LocationResultListener) msg.obj;
		if (locationService.listeners == null) {
		    locationService.listeners = new ArrayList<>();
		}
		// No duplicate check: adding the same listener twice stores it twice, and case 6 removes
		// only one copy.
		locationService.listeners.add(listener);
	    }
	    break;
	}
	case 6: {
	    if (msg != null && msg.obj != null) {
		LocationResultListener listener = (LocationResultListener) msg.obj;
		if (locationService.listeners != null && locationService.listeners.contains(listener)) {
		    locationService.listeners.remove(listener);
		}
	    }
	    break;
	}
	case 7:
	    locationService.stopGPSLoop();
	    break;
	case 8: {
	    if (msg != null && msg.obj != null) {
		// Replaces the single listener that case 27 delivers results to.
		locationService.locationListener = (LocationResultListener) msg.obj;
	    }
	    break;
	}
	case 9: {
	    if (msg != null && msg.obj != null) {
		NotifyRegion region = (NotifyRegion) msg.obj;
		com.baidu.location.i notifier = locationService.notifier;
		if (notifier.b == null) {
		    notifier.b = new ArrayList<>();
		}
		// The region is registered and linked to the notifier even when coorType is null; in that
		// case no distance check or notifier.a() follows.
		notifier.b.add(region);
		region.registered = true;
		region.notifier = notifier;
		if (region.coorType != null) {
		    // 坐标不是gcj02时先转换
		    if (!region.coorType.equals("gcj02")) {
			// Only non-gcj02 coordinates are converted here; the first two values returned become
			// the gcj longitude and latitude.
			double[] converted = Jni.a(region.longitude, region.latitude, region.coorType + "2gcj");
			region.gcjLongitude = converted[0];
			region.gcjLatitude = converted[1];
			String tag = notifier.a;
			String convertDesc = region.coorType + "2gcj";
			DebugLog.log();
			String coorTag = notifier.a;
			String coorDesc = "coor:" + region.longitude + "," + region.latitude + ":"
				+ region.gcjLongitude + "," + region.gcjLatitude;
			DebugLog.log();
		    }
		    // The distance check needs a last location (d, a LocationResult) no more than 30000 ms
		    // old, measured against notifier.e; otherwise notifier.f.a() runs instead.
		    if (notifier.d != null && System.currentTimeMillis() - notifier.e <= 30000L) {
			float[] results = new float[1];
			Location.distanceBetween(notifier.d.latitude, notifier.d.longitude,
				region.gcjLatitude, region.gcjLongitude, results);
			// Distance minus both radii. Example: 500 m apart, region radius 200, location radius
			// 100 gives a gap of 200, so outside, and notifier.c keeps the smallest positive gap.
			// At 250 m the gap is -50, which counts as inside.
			float gap = results[0] - region.radius - notifier.d.radius;
			if (gap > 0.0F) {
			    if (gap < notifier.c) {
				notifier.c = gap;
			    }
			} else if (region.notifyCount < 3) {
			    region.notifyCount++;
			    LocationResult lastLocation = notifier.d;
			    NotifyRegion.notifyDistance(results[0]);
			    // notifyCount is capped at 3. A region going from 0 to 1 sets notifier.i, but one
			    // going from 2 to 3 does not.
			    if (region.notifyCount < 3) {
				notifier.i = true;
			    }
			}
		    } else {
			notifier.f.a();
		    }
		    notifier.a();
		}
	    }
	    break;
	}
	case 10: {
	    if (msg != null && msg.obj != null) {
		NotifyRegion region = (NotifyRegion) msg.obj;
		com.baidu.location.i notifier = locationService.notifier;
		if (notifier.b != null) {
		    if (notifier.b.contains(region)) {
			notifier.b.remove(region);
		    }
		    // notifier.k.cancel(notifier.j) runs only when the last region has been removed and
		    // notifier.h is set.
		    if (notifier.b.size() == 0 && notifier.h) {
			notifier.k.cancel(notifier.j);
		    }
		}
	    }
	    break;
	}
	case 11: {
	    // Without a bound service messenger, code 11 only logs and sends nothing.
	    if (locationService.serviceMessenger == null) {
		DebugLog.log();
		break;
	    }
	    Message request = Message.obtain(null, 22);
	    try {
		request.replyTo = locationService.clientMessenger;
		locationService.serviceMessenger.send(request);
	    } catch (RemoteException e) {
		e.printStackTrace();
	    }
	    break;
	}
	case 21:
	    // Codes 21 and 26 share one method that receives the code to tell them apart.
	    locationService.setVoiceFlagR(msg, 21);
	    break;
	case 26:
	    locationService.setVoiceFlagR(msg, 26);
	    break;
	case 27: {
	    // 分发定位结果
	    String locStr = msg.getData().getString("locStr");
	    // A result is dropped only when option exists, its filter is enabled, and the type is 65.
	    // With option null, every result reaches the listener.
	    LocationResult result = new LocationResult(locStr);
	    if (locationService.locationListener != null && (locationService.option == null
		    || !locationService.option.isFilterEnabled() || result.type != 65)) {
		locationService.locationListener.onLocationResult(result);
	    }
	    break;
	}
	case 54:
	    // Codes 54 and 55 dereference option directly, so option must be set before they arrive.
	    if (locationService.option.toggleEnabled)
		locationService.toggled = true;
	    break;
	case 55:
	    if (locationService.option.toggleEnabled)
		locationService.toggled = false;
	    break;
	default:
	    super.handleMessage(msg);
	}
    }
     
}
