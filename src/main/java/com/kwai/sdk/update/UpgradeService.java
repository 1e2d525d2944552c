/*
 * Retrofit declaration of the version check endpoint: a GET whose query parameters vc, deviceId,
 * sc and appId carry the values KwaiUpgrade.checkUpgrade supplies, returning the reply as an
 * Observable.
 */
package com.kwai.sdk.update;

import com.kwai.sdk.subbus.upgrade.UpgradeResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpgradeService {

    @GET("/api/v1/force/update/clientVersion")
    Observable<UpgradeResponse> checkClientVersion(@Query("vc") long versionCode,
                                                   @Query("deviceId") String deviceCode,
                                                   @Query("sc") String sdkVersion,
                                                   @Query("appId") String appId);
}
