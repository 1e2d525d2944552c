/*
 * Static wrappers for location requests, each sending the app token and device id and subscribing
 * on the io scheduler; results arrive on an io thread unless the caller moves them.
 */
package app.social.contact;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import app.util.AppState;
import app.net.api.LocationApi;
import app.net.retrofit.RetrofitManager;
import app.chat.util.AppConfig;
import app.util2.DeviceUtil2;

import jalrotro.component.common.bean.NearByInfo;
import jalrotro.component.common.http.result.CodeResult;
import jalrotro.component.common.http.result.PageResult;

/**
 * 附近的人相关的网络请求。
 */
public class NearbyApi {

    /**
     * Sends a deleteMyLocation request and emits its CodeResult.
     */
    public static Observable<CodeResult> checkNearby() {
        return RetrofitManager.create2(AppConfig.getLocationRetrofitConfig(), LocationApi.class)
                .deleteMyLocation(AppConfig.getToken(), DeviceUtil2.getDeviceId(AppState.getContext()))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Takes longitude before latitude but passes latitude first to getNearbyUsers; page and
     * pageSize pass through unchanged.
     */
    public static Observable<PageResult<NearByInfo>> fetchNearbyPeople(double longitude, double latitude, String cguid, int page, int pageSize) {
        return RetrofitManager.create2(AppConfig.getLocationRetrofitConfig(), LocationApi.class)
                .getNearbyUsers(AppConfig.getToken(), DeviceUtil2.getDeviceId(AppState.getContext()), latitude, longitude, cguid, page, pageSize)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Swaps the order as fetchNearbyPeople does: latitude is passed to updateLocation before
     * longitude.
     */
    public static Observable<CodeResult> reportLocation(double longitude, double latitude, String cguid) {
        return RetrofitManager.create2(AppConfig.getLocationRetrofitConfig(), LocationApi.class)
                .updateLocation(AppConfig.getToken(), DeviceUtil2.getDeviceId(AppState.getContext()), latitude, longitude, cguid)
                .subscribeOn(Schedulers.io());
    }
}
