/*
 * Retrofit endpoints relative to the configured base URL: a GET fetches a link list for a
 * platform, and a POST uploads an event body; both send the caller's xyqToken and eqid headers.
 */
package app.net.api2;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserPrivacyService {
    @GET("api/userPrivacy/getListLink")
    Observable<String> fetchLinkList(@Header("xyqToken") String token, @Header("eqid") String eqid, @Query("platform") String platform);

    @POST("api/userPrivacy/uploadEvent")
    Observable<String> uploadEvent(@Header("xyqToken") String token, @Header("eqid") String eqid, @Body RequestBody requestBody);
}
