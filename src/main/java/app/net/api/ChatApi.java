/*
 * Declares the Retrofit calls of the chat feature: polling message streams by sequence number,
 * sending text to chat groups, groups, guilds, roles and rooms, querying read status, and moving
 * images and files. Most calls carry the xyqToken and eqid headers and return an RxJava
 * Observable, so no request is made until it is subscribed. Relative paths such as "fetch" and
 * "send" resolve against the Retrofit base URL, while paths that begin with a slash replace that
 * URL's path. Fetch calls emit the raw body as a String for the caller to parse, and send calls
 * emit a ChatSendResult.
 */
package app.net.api;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import jalrotro.component.common.http.result.ChatSendResult;

/**
 * 聊天 API
 */
public interface ChatApi {

    /**
     * Sends three separate sequence values together with gameId in one GET to "fetch", the same
     * path that fetchRoleMessages and fetchChatGroupMessages use with other query sets.
     */
    @GET("fetch")
    public Observable<String> fetchChatMessages(
            @Header("xyqToken") String xyqToken,
            @Header("eqid") String eqid,
            @Query("lastMsgSeq") long lastMsgSeq,
            @Query("lastUserMsgSeq") long lastUserMsgSeq,
            @Query("lastGroupMsgSeq") long lastGroupMsgSeq,
            @Query("gameId") int gameId
    );

    /**
     * All send methods use the same "send" path and differ only in the target parameters they add;
     * this one names its target by chatGroupId and chatRoomId, and the content travels URL-encoded
     * in the query string.
     */
    @GET("send")
    public Observable<ChatSendResult> sendChatGroupMessage(
            @Header("xyqToken") String xyqToken,
            @Header("eqid") String eqid,
            @Query("gameId") int gameId,
            @Query("fromNickname") String fromNickname,
            @Query("fromAvatar") String fromAvatar,
            @Query("chatGroupId") String chatGroupId,
            @Query("chatRoomId") String chatRoomId,
            @Query("content") String content,
            @Query("contentType") String contentType,
            @Query("msgId") String msgId);

    //获取发送者与接收者的阅读状态
    @GET("group/read/status")
    public Observable<ChatSendResult> getGroupReadStatus(
            @Header("xyqToken") String xyqToken,
            @Header("eqid") String eqid,
            @Query("maxMsgTime") String maxMsgTime,
            @Query("groupId") String groupId);

    /**
     * Pages group history from minMsgSeq on its own path, unlike fetchChatGroupMessages, which
     * sends lastMsgSeq to the shared "fetch" path.
     */
    @GET("groupmsg/fetch")
    public Observable<String> fetchGroupMessages(
            @Header("xyqToken") String xyqToken,
            @Header("eqid") String eqid,
            @Query("minMsgSeq") long minMsgSeq,
            @Query("groupId") String groupId
    );

    /**
     * Builds a request identical in shape to sendGuildMessage, with the same path and the same
     * parameters, so the two differ only in the values callers pass.
     */
    @GET("send")
    public Observable<ChatSendResult> sendGroupMessage(
            @Header("xyqToken") String xyqToken,
            @Header("eqid") String eqid,
            @Query("gameId") int gameId,
            @Query("fromNickname") String fromNickname,
            @Query("fromAvatar") String fromAvatar,
            @Query("groupId") String groupId,
            @Query("content") String content,
            @Query("contentType") String contentType,
            @Query("msgId") String msgId);

    @GET("send")
    public Observable<ChatSendResult> sendGuildMessage(
            @Header("xyqToken") String xyqToken,
            @Header("eqid") String eqid,
            @Query("gameId") int gameId,
            @Query("fromNickname") String fromNickname,
            @Query("fromAvatar") String fromAvatar,
            @Query("groupId") String groupId,
            @Query("content") String content,
            @Query("contentType") String contentType,
            @Query("msgId") String msgId);

    /**
     * The one-to-one counterpart of getGroupReadStatus: the peer is named by the toRoleId,
     * toServer and toCguid triple that fetchRoleMessages and sendRoleMessage also use.
     */
    @GET("chat/read/status")
    public Observable<ChatSendResult> getChatReadStatus(
            @Header("xyqToken") String xyqToken,
            @Header("eqid") String eqid,
            @Query("maxMsgTime") String maxMsgTime,
            @Query("toRoleId") String toRoleId,
            @Query("toServer") String toServer,
            @Query("toCguid") String toCguid);

    /**
     * Pages one-to-one history from minMsgSeq, naming the peer by toServer, toRoleId and toCguid;
     * unlike fetchChatMessages on the same path, it sends no gameId.
     */
    @GET("fetch")
    public Observable<String> fetchRoleMessages(
            @Header("xyqToken") String xyqToken,
            @Header("eqid") String eqid,
            @Query("minMsgSeq") long minMsgSeq,
            @Query("toServer") String toServer,
            @Query("toRoleId") String toRoleId,
            @Query("toCguid") String toCguid
    );

    /**
     * Carries the sender's nickname and avatar together with the same three-part peer identity
     * used by fetchRoleMessages and getChatReadStatus.
     */
    @GET("send")
    public Observable<ChatSendResult> sendRoleMessage(
            @Header("xyqToken") String xyqToken,
            @Header("eqid") String eqid,
            @Query("gameId") int gameId,
            @Query("fromNickname") String fromNickname,
            @Query("fromAvatar") String fromAvatar,
            @Query("toRoleId") String toRoleId,
            @Query("toServer") String toServer,
            @Query("toCguid") String toCguid,
            @Query("content") String content,
            @Query("contentType") String contentType,
            @Query("msgId") String msgId);

    /**
     * Unlike the other send calls, it carries cguid and roomId and sends no nickname or avatar.
     */
    @GET("send")
    public Observable<ChatSendResult> sendRoomMessage(
            @Header("xyqToken") String xyqToken,
            @Header("eqid") String eqid,
            @Query("cguid") String cguid,
            @Query("gameId") int gameId,
            @Query("roomId") String roomId,
            @Query("content") String content,
            @Query("contentType") String contentType,
            @Query("msgId") String msgId);

    /**
     * The leading slash makes this path replace the base URL's path; the call sends no xyqToken or
     * eqid headers and posts roleid, photo_id and auth_token as form fields instead.
     */
    @FormUrlEncoded
    @POST("/qnm/chat/photo/get")
    public Observable<String> getChatPhoto(
            @Field("roleid") String roleId,
            @Field("photo_id") String photoId,
            @Field("auth_token") String authToken);

    /**
     * The fixed User-Agent header overrides the client's default for this call only; the body is
     * requested as raw bytes, and the msgId argument goes out as the key query parameter.
     */
    @Headers({"User-Agent: xyqmobile"})
    @GET("get_translation")
    public Observable<byte[]> getTranslation(
            @Query("key") String msgId
    );

    // 获取图片token
    @GET("/negs_im_interface/api/game/{gameId}/imageToken")
    public Observable<String> getImageToken(
            @Path("gameId") int gameId,
            @Query("roleId") String roleId,
            @Query("sid") String sid
    );

    // 获取文件
    @GET("getfile")
    @Headers({"User-Agent: xyqmobile"})
    public Observable<ResponseBody> downloadFile(
            @Query("key") String photoId,
            @Query("host") String host,
            @Query("usernum") String userNum
    );

    // 上传文件
    @Multipart
    @Headers({"User-Agent: xyqmobile"})
    @POST("upload")
    public Observable<String> uploadFile(
            @Part MultipartBody.Part filePart,
            @Query("keep_type") String keepType,
            @Query("md5") String md5,
            @Query("host") String host,
            @Query("tousers") String toUsers,
            @Query("usernum") String userNum
    );

    /**
     * Fetches from the shared "fetch" path, naming the stream by the same chatGroupId and
     * chatRoomId pair that sendChatGroupMessage sends, and resumes from lastMsgSeq.
     */
    @GET("fetch")
    public Observable<String> fetchChatGroupMessages(
            @Header("xyqToken") String xyqToken,
            @Header("eqid") String eqid,
            @Query("lastMsgSeq") long lastMsgSeq,
            @Query("gameId") int gameId,
            @Query("chatGroupId") String chatGroupId,
            @Query("chatRoomId") String chatRoomId
    );

    /**
     * Mirrors fetchGroupMessages on a separate guild path, sending minMsgSeq and the groupId that
     * sendGuildMessage also uses.
     */
    @GET("guildmsg/fetch")
    public Observable<String> fetchGuildMessages(
            @Header("xyqToken") String xyqToken,
            @Header("eqid") String eqid,
            @Query("minMsgSeq") long minMsgSeq,
            @Query("groupId") String groupId
    );

}
