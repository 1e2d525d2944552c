/*
 * Resolves the user's city name for a live stream. requestLocation checks the location permission
 * and enabled providers, then on a dedicated HandlerThread reads the last known network location.
 * If there is none, it registers a listener and waits for updates. A location is reverse-geocoded
 * into the static mCity and handed to the Result callback on the main thread, after which release
 * tears down the thread, listener and callback. getmCity falls back to the host listener's
 * location, and update copies the cached city and coordinates into a Location that lacks a city.
 */
package com.kwai.opensdk.gamelive.ui.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.utils.PermissionUtil;
import com.kwai.opensdk.gamelive.GameLive;

import java.io.IOException;
import java.util.List;

public class LocationUtil {
    private static final String TAG = "DataUtil";
    private static String mCity;
    private static double mLat;
    private static double mLon;
    /**
     * Main-looper handler, so that Result.onResult always runs on the UI thread.
     */
    private static Handler mUiHandler = new Handler(Looper.getMainLooper());
    private static HandlerThread locationThread;
    private static Result resultCallBack;
    private static Handler locationHandler;
    public static final int LOCATION_REQUEST = 100123;
    /**
     * Runs on locationThread, posted by requestLocation.
     */
    private static Runnable locationTask = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "run");
            LocationManager locationManager = (LocationManager) GameLive.getInstance()
                    .getContext().getSystemService(android.content.Context.LOCATION_SERVICE);

            Log.d(TAG, "locationManager: " + locationManager);
            if (locationManager != null) {
                Location location = null;
                try {
                    // When no last known network location exists, updates are requested every 5000
                    // ms or 50 m and the task returns without sending. The listener delivers the
                    // result later.
                    location = locationManager.getLastKnownLocation(LocationManager
                            .NETWORK_PROVIDER);
                    Log.d(TAG, "locationManager location" + location);
                    if (location == null) {
                        // An existing listener is unregistered before being registered again, so
                        // repeated requests reuse one registration.
                        if (locationListener != null) {
                            try {
                                locationManager.removeUpdates(locationListener);
                            } catch (Exception e) {
                            }
                        } else {
                            locationListener = createLocationListener();
                        }
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                                5000, 50, locationListener);
                        return;
                    }
                } catch (Exception e) {
                    // If getLastKnownLocation throws, location stays null, so
                    // updateWithNewLocation clears mCity and geocodes the previously stored
                    // coordinates.
                    Log.d(TAG, "locationManager error " + e.toString());
                }
                mCity = updateWithNewLocation(location);
                sendLocation();
            }
        }
    };

    private static LocationListener locationListener;

    /**
     * Assigns the static field as well as returning it. Only a non-empty city name replaces mCity
     * and triggers delivery.
     */
    private static LocationListener createLocationListener() {
        locationListener = new LocationListener() {
            String tempCityName;

            @Override
            public void onLocationChanged(Location location) {
                Log.d(TAG, "onProviderDisabled");
                tempCityName = updateWithNewLocation(location);
                if (tempCityName != null && tempCityName.length() != 0) {
                    mCity = tempCityName;
                    sendLocation();
                }
            }

            @Override
            public void onProviderDisabled(String provider) {
                Log.d(TAG, "onProviderDisabled" + provider);
                // A null location clears mCity and geocodes the last stored coordinates, which are
                // 0.0, 0.0 if none were ever set.
                tempCityName = updateWithNewLocation(null);
                if (tempCityName != null && tempCityName.length() != 0) {
                    mCity = tempCityName;
                    sendLocation();
                }
            }

            @Override
            public void onProviderEnabled(String provider) {
                Log.d(TAG, "onProviderEnabled" + provider);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Log.d(TAG, "onStatusChanged");
            }
        };
        return locationListener;
    }

    public interface Result {
        void onResult(String cityName);
    }

    /**
     * When mCity is empty, it takes the city from the host listener's location and caches it for
     * later calls.
     */
    public static String getmCity() {
        if (TextUtils.isEmpty(mCity)) {
            com.kwai.opensdk.gamelive.data.Location location = GameLive.getInstance().getLiveListener().getLocation();
            if (location != null) {
                mCity = location.mCity;
            }
        }
        return mCity;
    }

    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers, so this is true when at least one is
        // enabled.
        List<String> providers = locationManager.getProviders(true);
        return providers != null && !providers.isEmpty();
    }

    /**
     * Intended to run after a result is delivered. It clears the callback, unregisters updates
     * and quits the HandlerThread.
     */
    public static void release() {
        try {
            resultCallBack = null;
            locationHandler = null;
            if (locationThread != null) {
                locationThread.quit();
            }
            locationThread = null;
            Log.d(TAG, "release");
            if (locationListener != null) {
                LocationManager locationManager = (LocationManager) GameLive.getInstance()
                        .getContext().getSystemService(android.content.Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    locationManager.removeUpdates(locationListener);
                }
                locationListener = null;
            }
        } catch (Exception e) {
        } finally {
            locationListener = null;
        }
    }

    public static void requestLocation(Activity act, Result cityName) {
        // The callback is stored before the early returns. After a permission request or a
        // disabled-provider toast, nothing here invokes it.
        resultCallBack = cityName;
        // A permission request is made only on Android M or later, and only when both fine and
        // coarse location are missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !PermissionUtil.checkPermission(act, Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionUtil.checkPermission(act, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Log.i(TAG, "当前没有权限");
            PermissionUtil.requestPermissions(act,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                            .ACCESS_COARSE_LOCATION},
                    PermissionUtil.PermissionType.LOCATION_REQUEST);
            return;
        }
        if (!isLocServiceEnable(act)) {
            UiUtil.showToast(UiUtil.getString(GameLive.getInstance().getContext(),
                    "live_tip_enable_location_provider"));
            return;
        }
        // The thread is reused across calls until release nulls it, after which a new one is
        // started.
        if (locationThread == null || locationHandler == null) {
            locationThread = new HandlerThread("location");
            locationThread.start();
            locationHandler = new Handler(locationThread.getLooper());
        }
        locationHandler.post(locationTask);
    }

    private static void sendLocation() {
        Log.d(TAG, "sendLocation call " + resultCallBack);
        // Without a callback it returns without calling release.
        if (resultCallBack == null) {
            return;
        }
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                // mCity is read when the posted runnable runs on the main thread, not when it is
                // posted.
                Log.d(TAG, "sendLocation" + mCity);
                if (resultCallBack != null) {
                    resultCallBack.onResult(mCity);
                }
                // The first delivery releases everything, so any later post finds resultCallBack
                // null and only calls release again.
                release();
            }
        });
    }

    public static void update(com.kwai.opensdk.gamelive.data.Location location) {
        // Fills only when a city is cached and the target has none. The coordinates are copied
        // together with the city.
        if (!TextUtils.isEmpty(mCity) && TextUtils.isEmpty(location.mCity)) {
            location.mCity = mCity;
            location.mLatitude = mLat;
            location.mLongitude = mLon;
        }
    }

    /**
     * A non-null location updates the stored coordinates; a null one clears mCity but still
     * geocodes the old coordinates. Up to 2 addresses are fetched, and the first non-empty
     * locality among them wins, then the first non-empty sub-locality. Example: [locality empty
     * and sub-locality "A", locality "B"] returns "B". An IOException leaves addresses null,
     * giving "".
     */
    private static String updateWithNewLocation(Location location) {
        Log.d(TAG, "updateWithNewLocation");
        if (location != null) {
            Log.d(TAG, "updateWithNewLocation" + location);
            mLat = location.getLatitude();
            mLon = location.getLongitude();
        } else {
            mCity = "";
        }
        List<Address> addresses = null;
        try {
            addresses = new Geocoder(GameLive.getInstance().getContext())
                    .getFromLocation(mLat, mLon, 2);
        } catch (IOException e) {
            Log.d(TAG, "updateWithNewLocation error" + e.toString());
            e.printStackTrace();
        }
        if (addresses != null && addresses.size() > 0) {
            for (int i = 0; i < addresses.size(); i++) {
                Address add = addresses.get(i);
                if (!TextUtils.isEmpty(add.getLocality())) {
                    return add.getLocality();
                }
            }
            for (int i = 0; i < addresses.size(); i++) {
                Address add = addresses.get(i);
                if (!TextUtils.isEmpty(add.getSubLocality())) {
                    return add.getSubLocality();
                }
            }

        }
        Log.d(TAG, "updateWithNewLocation empty city");
        return "";
    }
}
