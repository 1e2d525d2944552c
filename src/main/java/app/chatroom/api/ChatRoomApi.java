/*
 * Declares the Retrofit calls for rooms in a chat group: listing rooms by group id, joining,
 * leaving and fetching one room, each with the token and eqid headers.
 */
package app.chatroom.api;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import jalrotro.component.common.http.result.CodeResult;
import jalrotro.component.common.http.result.ItemResult;
import jalrotro.component.common.http.result.PageResult;
import jalrotro.module.social.chatroom.bean.ChatRoomItem;
import jalrotro.module.social.chatroom.bean.ChatRoomRole;

public interface ChatRoomApi {

    @GET("api/chatRoom/list")
    Observable<PageResult<ChatRoomItem>> getRoomList(@Header("xyqToken") String token, @Header("eqid") String eqid, @Query("chatGroupId") String groupId);

    /**
     * Exit returns only a CodeResult with no payload, while join returns the caller's
     * ChatRoomRole.
     */
    @FormUrlEncoded
    @POST("api/chatRoom/exit")
    Observable<CodeResult> exitChatRoom(@Header("xyqToken") String token, @Header("eqid") String eqid, @Field("id") String roomId);

    @FormUrlEncoded
    @POST("api/chatRoom/join")
    Observable<ItemResult<ChatRoomRole>> joinChatRoom(@Header("xyqToken") String token, @Header("eqid") String eqid, @Field("id") String roomId);

    /**
     * withMember is always sent as a true or false query flag, since it is a primitive boolean.
     */
    @GET("api/chatRoom/detail")
    Observable<ItemResult<ChatRoomItem>> getRoomDetail(@Header("xyqToken") String token, @Header("eqid") String eqid, @Query("id") String roomId, @Query("withMember") boolean withMember);

}
