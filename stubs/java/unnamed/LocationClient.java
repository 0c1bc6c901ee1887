// Stand-in for the map SDK's location client (Baidu LocationClient) under the app's name: fixes from Android's LocationManager (GPS and network), addresses from Geocoder.
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class LocationClient {
    /** Receives each fix on the main thread, with its address (null when none was asked or found). */
    public interface Listener {
        void onReceiveLocation(Location location, String address);
    }

    public boolean running;
    /** The one Geocoder every address comes from (under Robolectric, its ShadowGeocoder feeds it). */
    public final Geocoder geocoder;

    private final LocationManager manager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final android.location.LocationListener updates = this::onFix;
    private LocationOption option = new LocationOption();
    private Listener listener;
    private boolean listening;
    private boolean requested;

    public LocationClient(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(app, Locale.CHINA);
    }

    public void setOption(LocationOption option) {
        this.option = option;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Starts the client; with a scan span of 1000 ms or more, fixes then come by themselves. */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        if (periodic()) {
            listen(option.scanSpan);
        }
    }

    /** Asks for one fix: the freshest known one at once, else the next one Android reports. */
    public void requestLocation() {
        if (!running) {
            return;
        }
        Location last = lastKnown();
        if (last != null) {
            deliver(last);
        } else if (!periodic()) {
            requested = true;
            listen(0);
        }
    }

    public void stop() {
        running = false;
        requested = false;
        if (listening) {
            manager.removeUpdates(updates);
            listening = false;
        }
    }

    private boolean periodic() {
        return option.scanSpan >= 1000;
    }

    private String[] providers() {
        return option.openGps
                ? new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[] {LocationManager.NETWORK_PROVIDER};
    }

    private void listen(long interval) {
        if (listening) {
            return;
        }
        for (String provider : providers()) {
            try {
                manager.requestLocationUpdates(provider, interval, 0f, updates, Looper.getMainLooper());
                listening = true;
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for this provider, or no such provider
            }
        }
    }

    private Location lastKnown() {
        Location best = null;
        for (String provider : providers()) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for this provider, or no such provider
            }
        }
        return best;
    }

    private void onFix(Location location) {
        if (!periodic()) {
            if (!requested) {
                return;
            }
            requested = false;
            manager.removeUpdates(updates);
            listening = false;
        }
        deliver(location);
    }

    /** Looks the address up off the main thread, then hands the fix to the listener on it. */
    private void deliver(Location location) {
        boolean wantsAddress = option.addrType != null && !option.addrType.isEmpty();
        Thread lookup = new Thread(() -> {
            String address = wantsAddress ? addressOf(location) : null;
            mainHandler.post(() -> {
                if (running && listener != null) {
                    listener.onReceiveLocation(location, address);
                }
            });
        }, "LocationClient-geocoder");
        lookup.setDaemon(true);
        lookup.start();
    }

    private String addressOf(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found == null || found.isEmpty()) {
                return null;
            }
            Address a = found.get(0);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                text.append(a.getAddressLine(i));
            }
            if (text.length() == 0) {
                for (String part : new String[] {a.getAdminArea(), a.getLocality(), a.getSubLocality(),
                        a.getThoroughfare(), a.getSubThoroughfare()}) {
                    if (part != null) {
                        text.append(part);
                    }
                }
            }
            return text.length() > 0 ? text.toString() : null;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
