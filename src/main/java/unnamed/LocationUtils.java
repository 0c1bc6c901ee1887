/*
 * Reports whether the device can currently supply a location.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;

/**
 * 定位
 *
 */
public class LocationUtils
{
    /**
     * location is enable
     * @param context
     * @return true - enable
     */
    public static boolean isLocationEnabled(Context context)
    {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when the GPS or network provider is enabled, with LocationUtil.isAvailable as the
        // last check; evaluation stops at the first true.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || LocationUtil.isAvailable(context);
    }

}
