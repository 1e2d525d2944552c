/*
 * Declares the Retrofit calls for city chat groups, which are keyed by city code. The calls cover
 * joining a group, counting members, listing groups by province name and fetching one group by
 * code. Joining sends deviceId and session as form fields next to the usual headers and returns a
 * String item.
 */
package app.chatroom.api;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import jalrotro.component.common.http.result.ItemResult;
import jalrotro.component.common.http.result.PageResult;
import jalrotro.module.social.chatroom.bean.CityChatRoom;
import jalrotro.module.social.chatroom.bean.CityGroupResultItem;

public interface CityChatGroupApi {

    @FormUrlEncoded
    @POST("api/cityChatGroup/join")
    Observable<ItemResult<String>> joinCityChatGroup(@Header("xyqToken") String token,
                                                     @Header("eqid") String eqid,
                                                     @Field("cityCode") String cityCode,
                                                     @Field("deviceId") String deviceId,
                                                     @Field("session") String session);

    /**
     * cityCodes goes as one string query value, so any joining of several codes happens in the
     * caller; the result maps String keys to Integer counts.
     */
    @GET("api/cityChatGroup/memberNum")
    Observable<ItemResult<Map<String, Integer>>> getMemberNum(@Header("xyqToken") String token,
                                                              @Header("eqid") String eqid,
                                                              @Query("cityCodes") String cityCodes);

    /**
     * Looks the province up by name rather than by code and returns a page of city rooms.
     */
    @GET("api/cityChatGroup/getByProvinceName")
    Observable<PageResult<CityChatRoom>> getCityGroupsByProvince(@Header("xyqToken") String token,
                                                                 @Header("eqid") String eqid,
                                                                 @Query("provinceName") String provinceName);

    /**
     * Returns a single CityGroupResultItem for the code, not a page.
     */
    @GET("api/cityChatGroup/getByCityCode")
    Observable<ItemResult<CityGroupResultItem>> getCityGroupByCode(@Header("xyqToken") String token,
                                                                   @Header("eqid") String eqid,
                                                                   @Query("cityCode") String cityCode);

}
