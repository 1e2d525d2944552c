/*
 * Declares a mixed set of Retrofit calls for feedback submission, batch user lookup, article
 * browse reporting, fetching an arbitrary URL, platform login and privacy settings. Each returns
 * the raw response as a String inside an RxJava Observable, so callers parse the body themselves.
 * Only some calls carry the xyqToken and eqid headers.
 */
package app.net.api;

import androidx.annotation.NonNull;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit接口类
 *
 */
public interface CommonApi {

    /**
     * 提交反馈意见
     */
    @FormUrlEncoded
    @POST("set_feedback.action")
    Observable<String> submitFeedback(@Field("detail") @NonNull String content, @Field("urs") @NonNull String email);

    /**
     * 批量获取用户信息
     */
    @GET("history/apps/xyq/client/users")
    @Headers("Req-Src:helper")
    Observable<String> fetchUsers(@Query("uid") String request, @Query("uids") String id);

    /**
     * stayTime is sent as an int query parameter, while extraParams is a single String, so any
     * structure inside it must already be encoded by the caller.
     */
    @GET("api/actionNotice/browseArticle")
    public Observable<String> reportArticleBrowse(
        @Header("xyqToken") String xyqToken,
        @Header("eqid") String eqid,
        @Query("stayTime") int stayTime,
        @Query("type") String type,
        @Query("extraParams") String extraParams
    );

    @GET
    Observable<String> fetchUrl(@Url String url);

    /**
     * 登录管理-----------------------------------
     */

    @GET("api/activityCommon/platformLogin")
    Observable<String> platformLogin(
            @Header("xyqToken") String xyqToken,
            @Header("eqid") String eqid,
            @Query("loginUrl") String loginUrl
    );

    /**
     * 用户隐私--------------------------
     */

    @Headers("Req-Src:helper")
    @POST("api/user/topicPost/updateUserPrivacy")
    Observable<String> updateUserPrivacy(
            @Header("xyqToken") String xyqToken,
            @Header("eqid") String eqid,
            @Query("iPrivacy") int privacy,
            @Query("iCommentPrivacy") int commentPrivacy
    );

}
