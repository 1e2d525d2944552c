/*
 * Reports whether location can be obtained: at least one provider is switched on, and the app
 * holds a location permission.
 */
package app.location.util;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;

/**
 * 位置信息状态
 */
public class LocationStatus {

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // && binds tighter than ||, so this is true when GPS or network both exists and is
        // enabled; a provider that is listed but disabled does not count.
        return locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER) && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);// 通过网络定位
    }

    /**
     * Either the fine or the coarse grant is enough.
     */
    public static boolean hasLocationPermission(Context context) {
        return PermissionUtils.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) || PermissionUtils.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
