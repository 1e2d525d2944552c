/*
 * Declares the Retrofit calls for chat groups; each call sends the xyqToken and eqid headers and
 * returns an RxJava Observable of a wrapped result.
 */
package app.chatroom.api;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import jalrotro.component.common.http.result.ItemResult;
import jalrotro.component.common.http.result.PageResult;
import jalrotro.module.social.chatroom.bean.ChatRoom;
import jalrotro.module.social.chatroom.bean.ChatRoomRole;

public interface ChatGroupApi {

    /**
     * The call is form-encoded, so the group id goes in the request body as field id, while the
     * GET calls below send it as a query parameter.
     */
    @FormUrlEncoded
    @POST("api/chatGroup/join")
    Observable<ItemResult<ChatRoomRole>> joinChatGroup(@Header("xyqToken") String token, @Header("eqid") String eqid, @Field("id") String groupId);

    @GET("api/chatGroup/detail")
    Observable<ItemResult<ChatRoom>> getChatRoomDetail(@Header("xyqToken") String token, @Header("eqid") String eqid, @Query("id") String groupId);

    @GET("api/chatGroup/recommendList")
    Observable<PageResult<ChatRoom>> getRecommendList(@Header("xyqToken") String token, @Header("eqid") String eqid);

    /**
     * limit is sent as a boolean query value, true or false.
     */
    @GET("api/chatGroup/schoolList")
    Observable<PageResult<ChatRoom>> getSchoolList(@Header("xyqToken") String token, @Header("eqid") String eqid, @Query("limit") boolean limit);

}
