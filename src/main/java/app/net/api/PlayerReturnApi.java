/*
 * Declares one Retrofit GET sent with the xyqToken and eqid headers, whose raw response body is
 * emitted as a String.
 */
package app.net.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Retrofit接口类
 */
public interface PlayerReturnApi {

    @GET("api/playerReturn/canShowPopup")
    Observable<String> canShowPlayerReturnPopup(
            @Header("xyqToken") String xyqToken,
            @Header("eqid") String eqid
    );

}
