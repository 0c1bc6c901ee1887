/*
 * Static checks over ConnectivityManager and LocationManager. Several methods are aliases:
 * isAvailable and isLocationEnabled both return isNetworkAvailable, and isWifiConnected returns
 * isWifi.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** 网络与定位状态检查。 */
public final class LocationUtil {
	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service yields null, which every caller treats as no network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** 是否有可用网络 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		// There must be an active network and it must report connected; an active but
		// still-connecting network gives false.
		return info != null && info.isConnected();
	}

	public static boolean isAvailable(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isLocationEnabled(Context context) {
		return isNetworkAvailable(context);
	}

	/** 是否有可用的定位来源（GPS 或网络定位） */
	public static boolean isLocationAvailable(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// True if either provider is enabled; enabled says nothing about whether a fix is
		// available yet.
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	public static boolean isGpsEnabled(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/** 当前网络是否为 WIFI */
	public static boolean isWifi(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Needs all three conditions; a connected mobile network, for example, returns false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isWifiConnected(Context context) {
		return isWifi(context);
	}
}
