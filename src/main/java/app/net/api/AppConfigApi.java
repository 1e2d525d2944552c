/*
 * Declares the Retrofit calls that read and save the app config; both send the eqid and xyqToken
 * headers and emit a ConfigResult through an RxJava Observable.
 */
package app.net.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import jalrotro.component.common.http.result.ConfigResult;

/**
 * Retrofit接口类
 */
public interface AppConfigApi {

    @GET("api/public/app/config/get")
    public Observable<ConfigResult> getAppConfig(
            @Header("eqid") String eqid,
            @Header("xyqToken") String xyqToken
    );

    /**
     * Every setting is sent as a URL query parameter rather than as a form or body field, so the
     * int switches and the mute time strings appear in the request URL exactly as passed.
     */
    @POST("api/public/app/config/add")
    public Observable<ConfigResult> addAppConfig(
            @Header("eqid") String eqid,
            @Header("xyqToken") String xyqToken,
            @Query("messageRemind") int messageRemind,
            @Query("mute") int mute,
            @Query("muteTimeStart") String muteTimeStart,
            @Query("muteTimeEnd") String muteTimeEnd,
            @Query("topicPostSwitch") int topicPostSwitch,
            @Query("systemMessageSwitch") int systemMessageSwitch
    );

}
