/*
 * Declares one Retrofit form-encoded POST that sends an achievement string with the xyqToken and
 * eqid headers and emits the parsed CodeResult through an RxJava Observable.
 */
package app.net.api;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import jalrotro.component.common.http.result.CodeResult;

/**
 * Retrofit接口类
 */
public interface AchievementApi {

    @FormUrlEncoded
    @POST("api/achievement/add")
    public Observable<CodeResult> addAchievement(
        @Header("xyqToken") String xyqToken,
        @Header("eqid") String eqid,
        @Field("achievement") String achievement
    );

}
