/*
 * Declares three Retrofit GETs on the realPeople endpoints; each sends the xyqToken and eqid
 * headers and emits the raw body as a String for the caller to parse.
 */
package app.net.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Retrofit接口类
 */
public interface RealPeopleApi {

    @GET("api/realPeople/realNameAuthCheck")
    Observable<String> checkRealNameAuth(
            @Header("xyqToken") String xyqToken,
            @Header("eqid") String eqid
    );

    /**
     * Only this call sends a token query parameter, and it shares the name and params parameters
     * with checkRealPeopleFailTimes.
     */
    @GET("api/realPeople/realPeopleCheck")
    Observable<String> checkRealPeople(
            @Header("xyqToken") String xyqToken,
            @Header("eqid") String eqid,
            @Query("token") String token,
            @Query("name") String name,
            @Query("params") String params
    );

    @GET("api/realPeople/failTimesCheck")
    Observable<String> checkRealPeopleFailTimes(
            @Header("xyqToken") String xyqToken,
            @Header("eqid") String eqid,
            @Query("name") String name,
            @Query("params") String params
    );

}
