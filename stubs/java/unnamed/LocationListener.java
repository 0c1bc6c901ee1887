// Stand-in for the app's map-SDK location callback (a Baidu BDLocationListener) under the app's name: hands each fix that has an address to IQingApplication.
package unnamed;

import android.location.Location;

import com.cn7782.iqingren.IQingApplication;

public final class LocationListener implements LocationClient.Listener {
    private final IQingApplication app;

    public LocationListener(IQingApplication app) {
        this.app = app;
    }

    @Override
    public void onReceiveLocation(Location location, String address) {
        if (location == null || address == null || address.isEmpty()) {
            return;
        }
        IQingApplication.latitude = location.getLatitude();
        IQingApplication.longitude = location.getLongitude();
        IQingApplication.lastAddress = address;
        IQingApplication.saveLocation(app, location.getLatitude(), location.getLongitude(), address);
    }
}
