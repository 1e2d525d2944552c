/*
 * A Retrofit interface for two form-encoded POST endpoints, each parsed into a VerifyResult.
 * verify sends real_name and id_number, and asyncAuthorize sends a time value.
 */
package com.kwai.sdk.subbus.certification.d;

import io.reactivex.Observable;

import com.kwai.sdk.subbus.certification.e.VerifyResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CertificationApi {

    @FormUrlEncoded
    @POST("/game/certificate/verify")
    Observable<VerifyResult> verify(@Field("real_name") String realName, @Field("id_number") String idCard);

    @FormUrlEncoded
    @POST("/game/certificate/asyncAuthorize")
    Observable<VerifyResult> asyncAuthorize(@Field("time") long durationTime);
}
