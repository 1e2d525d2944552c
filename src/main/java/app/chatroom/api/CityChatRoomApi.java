/*
 * Declares the Retrofit calls for city chat rooms: joining and leaving with device and session
 * fields, and fetching notices for provinces.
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

import jalrotro.component.common.http.result.CodeResult;
import jalrotro.component.common.http.result.ItemResult;
import jalrotro.module.social.chatroom.bean.CityChatNotice;

public interface CityChatRoomApi {

    /**
     * The room id, device id and session all go in the form body; the response is a String item.
     */
    @FormUrlEncoded
    @POST("api/cityChatRoom/join")
    Observable<ItemResult<String>> joinCityChatRoom(@Header("xyqToken") String token,
                                                    @Header("eqid") String eqid,
                                                    @Field("roomId") String roomId,
                                                    @Field("deviceId") String deviceId,
                                                    @Field("session") String session);

    /**
     * Parameters take deviceId before roomId, the reverse of join; Retrofit names fields by
     * annotation, so only the Java argument order matters to callers.
     */
    @FormUrlEncoded
    @POST("api/cityChatRoom/exit")
    Observable<CodeResult> exitCityChatRoom(@Header("xyqToken") String token,
                                            @Header("eqid") String eqid,
                                            @Field("deviceId") String deviceId,
                                            @Field("roomId") String roomId);

    /**
     * provinceCodes is sent under the query name provinces, and the result holds one
     * CityChatNotice per String key.
     */
    @GET("api/cityChatRoom/getNotice")
    Observable<ItemResult<Map<String, CityChatNotice>>> getCityNotices(@Header("xyqToken") String token,
                                                                       @Header("eqid") String eqid,
                                                                       @Query("provinces") String provinceCodes);

}
