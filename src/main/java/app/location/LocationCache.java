/*
 * Holds the most recent fix in static fields shared across the app, together with the country,
 * province and city copied from it and the fix converted to GCJ-02 and WGS-84. setLocation fills
 * these fields together and uploads the GCJ-02 point as an "lbs" event.
 */
package app.location;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

import app.location.util.LocationConverter;
import app.logging.AppLog;
import app.util2.PersonalInfoModel;

public class LocationCache {

    /**
     * Null until setLocation receives a fix; hasLocation tests only this field.
     */
    public static BDLocation location;
    public static LatLng gcj02LatLng;
    public static LatLng wgs84LatLng;

    public static String country;
    public static String province;
    public static String city;

    public static BDLocation getLocation() {
        return location;
    }

    public static String getCity() {
        return city;
    }

    public static String getCountry() {
        return country;
    }

    public static LatLng getGcj02LatLng() {
        return gcj02LatLng;
    }

    public static String getProvince() {
        return province;
    }

    public static LatLng getWgs84LatLng() {
        return wgs84LatLng;
    }

    public static boolean hasLocation() {
        return location != null;
    }

    /**
     * Passing null clears the fix and both converted points, but country, province and city keep
     * their previous values because they are assigned only inside the null check.
     */
    public static void setLocation(BDLocation location) {
        LocationCache.location = location;
        if (location != null) {
            country = LocationCache.location.getCountry();
            province = LocationCache.location.getProvince();
            city = LocationCache.location.getCity();
            AppLog.logDebugScoped("LBS", "[sBDLocation]x:" + LocationCache.location.getLongitude() + ", y:" + LocationCache.location.getLatitude());
            AppLog.logDebugScoped("LBS", "[sBDLocation]country:" + country);
            AppLog.logDebugScoped("LBS", "[sBDLocation]province:" + province);
            AppLog.logDebugScoped("LBS", "[sBDLocation]city:" + city);
        }
        // The converters return null for a null fix or for one whose latitude or longitude equals
        // Double.MIN_VALUE, so the logging and upload below are skipped in those cases.
        LocationCache.gcj02LatLng = LocationConverter.toGcj02(location);
        wgs84LatLng = LocationConverter.toWgs84(location);
        if (LocationCache.gcj02LatLng != null) {
            AppLog.logDebugScoped("LBS", "[sGcj02LatLng]x:" + gcj02LatLng.longitude + ", y:" + gcj02LatLng.latitude);
            PersonalInfoModel.uploadEvent("lbs", gcj02LatLng.longitude, gcj02LatLng.latitude);

        }
        if (wgs84LatLng != null) {
            AppLog.logDebugScoped("LBS", "[sWgs84LatLng]x:" + wgs84LatLng.longitude + ", y:" + wgs84LatLng.latitude);
        }
    }


}
