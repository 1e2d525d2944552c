/*
 * Posts a location as a JSON body to an address supplied at call time.
 */
package app.net.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import jalrotro.component.common.http.result.NglbsResult;

public interface NglbsApi {

    /**
     * 上报我的位置信息
     */
    @Headers("Content-Type: application/json")
    @POST()
    Observable<NglbsResult> postNglbsLocation(@Url String nglbsApi, @Body RequestBody body, @Query("lat") String lat, @Query("log") String log);

}
