/*
 * Declares Retrofit calls that update, delete and query the user's stored coordinates. Each one is
 * authenticated by the xyqToken and eqid headers and returns an Observable that makes the request
 * when subscribed.
 */
package app.net.api;

import io.reactivex.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import jalrotro.component.common.bean.NearByInfo;
import jalrotro.component.common.http.result.CodeResult;
import jalrotro.component.common.http.result.PageResult;

/**
 * Latitude is sent as the x query and longitude as y. The info and key values are marked encoded,
 * so Retrofit does not percent-encode them and callers must pass text that is already URL-safe.
 * Nearby results are paged by page and size and come back as a PageResult of NearByInfo.
 */
public interface LocationApi {

    /**
     * 更新我的位置信息
     */
    @PUT("api/coordinate/user")
    Observable<CodeResult> updateLocation(@Header("xyqToken") String xyqToken,
                                          @Header("eqid") String eqid,
                                          @Query("x") double lat,
                                          @Query("y") double lon,
                                          @Query(value = "info", encoded = true) String info);


    /**
     * 删除我的位置信息
     */
    @DELETE("api/coordinate/user/me")
    Observable<CodeResult> deleteMyLocation(@Header("xyqToken") String xyqToken,
                                            @Header("eqid") String eqid);

    /**
     * 获取附近的人信息
     */
    @GET("api/coordinate/user/nearby")
    Observable<PageResult<NearByInfo>> getNearbyUsers(@Header("xyqToken") String xyqToken,
                                                      @Header("eqid") String eqid,
                                                      @Query("x") double lat,
                                                      @Query("y") double lon,
                                                      @Query(value = "key", encoded = true) String key,
                                                      @Query("page") int page,
                                                      @Query("size") int size);
}
