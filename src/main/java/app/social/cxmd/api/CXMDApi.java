/*
 * Declares the feature's Retrofit endpoints as RxJava Observables. User detail and rank lists are
 * parsed into result objects, while the show-flag, recommended-message and data calls return raw
 * strings. Paths are relative, so each call's host and converter come from the RetrofitConfig the
 * caller passes to RetrofitManager.create2.
 */
package app.social.cxmd.api;

import androidx.annotation.Nullable;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import jalrotro.module.social.cxmd.http.result.LeaderboardResult;
import jalrotro.module.social.cxmd.http.result.UserDetailResult;

public interface CXMDApi {

    @GET("view_detail")
    Observable<UserDetailResult> fetchUserDetail(@Query("uuid") String uuid,
                                                 @Query("callback") @Nullable String callback);

    /**
     * Every nullable argument passed as null is dropped from the query. The parameter pre_page_num
     * fills the per_page_num query.
     */
    @GET("view_list")
    Observable<LeaderboardResult> fetchRankList(@Query("hostnum") @Nullable Integer hostnum,
                                                @Query("uid") @Nullable String uid,
                                                @Query("my_uid") @Nullable String myUid,
                                                @Query("category") @Nullable Integer category,
                                                @Query("label") @Nullable String label,
                                                @Query("page") @Nullable Integer page,
                                                @Query("per_page_num") @Nullable Integer pre_page_num,
                                                @Query("callback") @Nullable String callback,
                                                @Query("order_by") String order_by);

    /**
     * The token and device id travel as request headers, and the target user id goes as the tpuid
     * query.
     */
    @GET("api/chunxin/getChunxinShowFlag")
    Observable<String> fetchChunxinShowFlag(@Header("xyqToken") String xyqToken,
                                        @Header("eqid") String eqid,
                                        @Query("tpuid") String tpuid);

    /**
     * Each call also carries a fixed Req-Src header, and the uid query takes the tpuid.
     */
    @GET("message/apps/xyq/client/recommend_messages")
    @Headers("Req-Src:helper")
    Observable<String> fetchRecommendMessages(@Query("uid") String tpuid,
                                                  @Query("category") String category,
                                                  @Query("page") int page,
                                                  @Query("num") int num);

    @GET("api/chunxin/getChunxinData")
    Observable<String> fetchChunxinData(@Header("xyqToken") String xyqToken,
                                        @Header("eqid") String eqid);

    /**
     * Retrofit writes the boolean into the query as "true" or "false".
     */
    @GET("api/chunxin/setChunxinShowFlag")
    Observable<String> setChunxinShowFlag(@Header("xyqToken") String xyqToken,
                                          @Header("eqid") String eqid,
                                          @Query("chunxinShow") boolean chunxinShow);
}
