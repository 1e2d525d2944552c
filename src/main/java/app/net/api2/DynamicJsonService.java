/*
 * Retrofit service that POSTs a JSON body to a URL supplied per call and delivers the response as
 * a String Observable.
 */
package app.net.api2;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface DynamicJsonService {
    @POST
    @Headers({"Content-Type: application/json"})
    Observable<String> postJsonUrl(@Url String url, @Body RequestBody body);
}
