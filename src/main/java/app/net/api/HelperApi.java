package app.net.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.SpiritCategoryBean;
import jalrotro.component.common.bean.TopicBean;
import jalrotro.component.common.bean.dynamic.CommentBean;
import jalrotro.component.common.bean.dynamic.MessageLikeBean;
import jalrotro.component.common.bean.dynamic.NotificationBean;
import jalrotro.component.common.bean.dynamic.UnreadBean;
import jalrotro.component.common.bean.dynamic.XiaoMeiItemBean;
import jalrotro.component.common.bean.dynamic.ZoneNoteBean;
import jalrotro.component.common.http.result.GameApiResult;
import jalrotro.component.common.http.result.GameApiResult2;
import jalrotro.component.common.http.result.GameResultData;
import jalrotro.component.common.http.result.GameUserInfoResult;
import jalrotro.component.common.http.result.LiveVideoResult;
import jalrotro.component.common.http.result.XiaomeiApiResult;

/**
 * 小助手帖子相关接口.
 */
public interface HelperApi {

    // region ================ 消息列表 ================

    /**
     * 附近帖子.
     */
    @Headers("Req-Src:helper")
    @GET("message/apps/xyq/client/nearby_messages")
    Observable<GameApiResult<GameResultData<MessageBean>>> getNearbyMessages(
        @Query("uid") String uid,
        @Query("page") int page,
        @Query("num") int num,
        @Nullable @Query("longitude") Double longitude,
        @Nullable @Query("latitude") Double latitude
    );

    /**
     * 用户在指定分类下的帖子.
     */
    @Headers("Req-Src:helper")
    @GET("message/apps/xyq/client/user_messages")
    Observable<GameApiResult<GameResultData<MessageBean>>> getUserMessagesByCategory(
        @Query("uid") String uid,
        @Query("target_uid") String targetUid,
        @Query("category") String category,
        @Query("page") int page,
        @Query("num") int num
    );

    /**
     * 点赞列表.
     *
     * @param msgId 帖子ID.
     * @param page  页码.
     * @param num   数量.
     */
    @Headers("Req-Src:helper")
    @GET("like/apps/xyq/client/likes")
    Observable<GameApiResult<List<MessageLikeBean>>> getMessageLikes(@Query("msg_id") String msgId, @Query("page") int page, @Query("num") int num);

    /**
     * 吐槽.
     */
    @Headers("Req-Src:helper")
    @GET("message/apps/xyq/client/comment_messages")
    Observable<GameApiResult<GameResultData<MessageBean>>> getCommentMessages(@Query("uid") String uid, @Query("page") int page, @Query("num") int num, @Query("category") String category);

    /**
     * 获取帖子详情.
     *
     * @param uid   用户id.
     * @param msgId 帖子id.
     */
    @Headers("Req-Src:helper")
    @GET("message/apps/xyq/client/message_detail")
    Observable<GameApiResult<MessageBean>> getMessageDetail(@Query("uid") String uid, @Query("msg_id") String msgId);

    /**
     * 批量获取消息详情.
     *
     * @param uid    当前用户 id.
     * @param msgIds 帖子ids.
     */
    @Headers("Req-Src:helper")
    @GET("message/apps/xyq/client/batch_message_detail")
    Observable<GameApiResult<List<MessageBean>>> getBatchMessageDetail(@Query("uid") String uid, @Query("msg_ids") String msgIds);

    /**
     * 官方话题.
     *
     * @param uid  用户id.
     * @param page 页号.
     * @param num  数量.
     */
    @Headers("Req-Src:helper")
    @GET("category/apps/xyq/client/categories")
    Observable<GameApiResult<GameResultData<TopicBean>>> getOfficialCategories(@Query("uid") String uid, @Query("page") int page, @Query("num") int num, @Query("official") int official);

    /**
     * 系统推荐帖子列表
     *
     * @param uid  用户 id.
     * @param page 页码.
     * @param num  数量.
     */
    @Headers("Req-Src:helper")
    @GET("message/apps/xyq/client/messages")
    Observable<GameApiResult<GameResultData<MessageBean>>> getMessages(@Query("uid") String uid, @Query("page") int page, @Query("num") int num);

    /**
     * 系统最热帖子列表.
     *
     * @param uid  用户 id.
     * @param page 页码.
     * @param num  数量.
     */
    @Headers("Req-Src:helper")
    @GET("message/apps/xyq/client/hot_messages")
    Observable<GameApiResult<GameResultData<MessageBean>>> getHotMessages(@Query("uid") String uid, @Query("page") int page, @Query("num") int num);

    /**
     * 某个服 最热帖子列表.
     *
     * @param uid    用户 id.
     * @param page   页码.
     * @param num    数量.
     * @param server 服务器id.
     */
    @Headers("Req-Src:helper")
    @GET("message/apps/xyq/client/hot_messages")
    Observable<GameApiResult<GameResultData<MessageBean>>> getServerHotMessages(@Query("uid") String uid, @Query("page") int page, @Query("num") int num, @Query("server_id") String server);

    /**
     * 某个分类 最热帖子列表.
     *
     * @param uid      用户 id.
     * @param page     页码.
     * @param num      数量.
     * @param category 分类.
     */
    @Headers("Req-Src:helper")
    @GET("message/apps/xyq/client/hot_messages")
    Observable<GameApiResult<GameResultData<MessageBean>>> getCategoryHotMessages(@Query("uid") String uid, @Query("page") int page, @Query("num") int num, @Query("category") String category);

    /**
     * 系统最新帖子列表.
     *
     * @param uid  用户 id.
     * @param page 页码.
     * @param num  数量.
     */
    @Headers("Req-Src:helper")
    @GET("message/apps/xyq/client/latest_messages")
    Observable<GameApiResult<GameResultData<MessageBean>>> getLatestMessages(@Query("uid") String uid, @Query("page") int page, @Query("num") int num, @Query("category") String category);

    /**
     * 分类最新发布帖子列表.
     *
     * @param uid      用户 id.
     * @param page     页码.
     * @param num      数量.
     * @param category 分类.
     */
    @Headers("Req-Src:helper")
    @GET("message/apps/xyq/client/latest_messages")
    Observable<GameApiResult<GameResultData<MessageBean>>> getLatestMessagesByCategory(@Query("uid") String uid, @Query("page") int page, @Query("num") int num, @Query("category") String category);

    /**
     * 分类帖子列表.
     *
     * @param uid  用户 id.
     * @param page 页码.
     * @param num  数量.
     * @param sort 排序.
     */
    @Headers("Req-Src:helper")
    @GET("message/apps/xyq/client/category_messages")
    Observable<GameApiResult<GameResultData<MessageBean>>> getCategoryMessages(@Query("uid") String uid, @Query("page") int page, @Query("num") int num, @Query("sort") String sort);

    /**
     * 分类推荐贴列表.
     *
     * @param uid      用户 id.
     * @param page     页码.
     * @param num      数量.
     * @param category 分类.
     */
    @Headers("Req-Src:helper")
    @GET("message/apps/xyq/client/category_recommend_messages")
    Observable<GameApiResult<GameResultData<MessageBean>>> getCategoryRecommendMessages(@Query("uid") String uid, @Query("page") int page, @Query("num") int num, @Query("category") String category);

    /**
     * 用户最新贴列表.
     *
     * @param uid       用户.
     * @param targetUid 目标用户.
     * @param page      页码.
     * @param num       数量.
     */
    @Headers("Req-Src:helper")
    @GET("message/apps/xyq/client/user_messages")
    Observable<GameApiResult<GameResultData<MessageBean>>> getUserMessagesPaged(
        @Query("uid") String uid, @Query("target_uid") String targetUid, @Query("page") int page, @Query("num") int num
    );

    /**
     * 用户帖子列表.
     *
     * @param uid       用户.
     * @param targetUid 目标用户.
     * @param page      页码.
     * @param num       数量.
     */
    @Headers("Req-Src:helper")
    @GET("message/apps/xyq/client/user_messages")
    Observable<GameApiResult<GameResultData<MessageBean>>> getUserMessages(
        @Query("uid") String uid, @Query("target_uid") String targetUid, @Query("page") int page, @Query("num") int num
    );

    /**
     * 队伍用户帖子列表.
     *
     * @param uid       用户.
     * @param specialId 队伍 id.
     * @param page      页码.
     * @param num       数量.
     */
    @Headers("Req-Src:helper")
    @GET("message/apps/xyq/client/team_user_messages")
    Observable<GameApiResult<GameResultData<MessageBean>>> getTeamUserMessages(
        @Query("uid") String uid, @Query("special_id") String specialId, @Query("page") int page, @Query("num") int num
    );

    /**
     * 话题列表.
     *
     * @param uid  用户.
     * @param page 页码.
     * @param num  数量.
     */
    @Headers("Req-Src:helper")
    @GET("category/apps/xyq/client/categories")
    Observable<GameApiResult<GameResultData<TopicBean>>> getCategories(@Query("uid") String uid, @Query("page") int page, @Query("num") int num);

    /**
     * 获取主题分类.
     *
     * @param uid   用户.
     * @param page  页码.
     * @param num   数量.
     * @param topic 主题分类标签.
     */
    @Headers("Req-Src:helper")
    @GET("category/apps/xyq/client/categories")
    Observable<GameApiResult<GameResultData<TopicBean>>> getTopicCategories(@Query("uid") String uid, @Query("page") int page, @Query("num") int num, @Query("topic") String topic);

    /**
     * 获取指定分类的话题.
     *
     * @param uid      用户.
     * @param page     页码.
     * @param num      数量.
     * @param category 标签.
     */
    @Headers("Req-Src:helper")
    @GET("category/apps/xyq/client/categories")
    Observable<GameApiResult<GameResultData<TopicBean>>> getCategoryTopics(@Query("uid") String uid, @Query("page") int page, @Query("num") int num, @Query("category") String category);

    /**
     * 获取指定分类的分页列表.
     *
     * @param uid      用户.
     * @param page     页码.
     * @param num      数量.
     * @param category 标签.
     */
    @GET("category/apps/xyq/client/categories")
    Observable<GameApiResult<GameResultData<TopicBean>>> getCategoryList(@Query("uid") String uid, @Query("page") int page, @Query("num") int num, @Query("category") String category);

    /**
     * 关注话题列表.
     *
     * @param uid  用户.
     * @param page 页码.
     * @param num  数量.
     */
    @Headers("Req-Src:helper")
    @GET("category/apps/xyq/client/following_categories")
    Observable<GameApiResult<GameResultData<TopicBean>>> getFollowingCategories(@Query("uid") String uid, @Query("page") int page, @Query("num") int num);

    /**
     * 书签帖子列表.
     *
     * @param uid  用户.
     * @param page 页码.
     * @param num  数量.
     */
    @Headers("Req-Src:helper")
    @GET("message/apps/xyq/client/bookmark_messages")
    Observable<GameApiResult<GameResultData<MessageBean>>> getBookmarkMessages(@Query("uid") String uid, @Query("page") int page, @Query("num") int num);

    /**
     * 搜索帖子.
     *
     * @param uid     用户.
     * @param content 内容.
     */
    @Headers("Req-Src:helper")
    @GET("message/apps/xyq/client/search_message")
    Observable<GameApiResult2<MessageBean>> searchMessages(@Query("uid") String uid, @Query("content") String content);

    /**
     * 小助手内搜索帖子.
     *
     * @param uid     用户.
     * @param keyword 搜索词.
     * @param page    页码.
     * @param num     数量.
     */
    @Headers("Req-Src:helper")
    @GET("message/apps/xyq/client/helper_search_messages")
    Observable<GameApiResult<GameResultData<MessageBean>>> searchHelperMessages(
        @Query("uid") String uid, @Query("keyword") String keyword, @Query("page") int page, @Query("num") int num
    );

    /**
     * 获取头像帖子.
     *
     * @param uid   用户id.
     * @param avt   头像id字符串.
     * @param tag   标签.
     * @param page  页号.
     * @param num   数量.
     * @param sort  排序属性.
     * @param shape 造型id.
     */
    @Headers("Req-Src:helper")
    @GET("message/apps/xyq/client/avt_messages")
    Observable<GameApiResult<GameResultData<MessageBean>>> getAvatarMessages(
        @Query("uid") String uid,
        @Query("avt") String avt,
        @Query("tag") String tag,
        @Query("page") int page,
        @Query("num") int num,
        @Query("sort") String sort,
        @Query("shape") String shape
    );

    /**
     * 获取头像帖子-按颜色.
     *
     * @param uid   用户id.
     * @param avt   头像id字符串.
     * @param tag   标签.
     * @param page  页号.
     * @param num   数量.
     * @param sort  排序属性.
     * @param color 头像颜色.
     * @param shape 造型id.
     */
    @Headers("Req-Src:helper")
    @GET("message/apps/xyq/client/avt_messages")
    Observable<GameApiResult<GameResultData<MessageBean>>> getAvatarMessagesByColor(
        @Query("uid") String uid,
        @Query("avt") String avt,
        @Query("tag") String tag,
        @Query("page") int page,
        @Query("num") int num,
        @Query("sort") String sort,
        @Query("color") String color,
        @Query("shape") String shape
    );

    /**
     * 获取头像帖子-按目标用户.
     *
     * @param uid       用户id.
     * @param avt       头像id字符串.
     * @param tag       标签.
     * @param page      页号.
     * @param num       数量.
     * @param sort      排序属性.
     * @param targetUid 目标用户id.
     */
    @Headers("Req-Src:helper")
    @GET("message/apps/xyq/client/avt_messages")
    Observable<GameApiResult<GameResultData<MessageBean>>> getAvatarMessagesByTarget(
        @Query("uid") String uid,
        @Query("avt") String avt,
        @Query("tag") String tag,
        @Query("page") int page,
        @Query("num") int num,
        @Query("sort") String sort,
        @Query("target_uid") String targetUid
    );
    // endregion ================ 消息列表 ================

    // region ================ 消息操作 ================

    /**
     * 针对某个贴进行点赞.
     *
     * @param token    登录credentials.
     * @param timeline 时间戳.
     * @param msgId    帖子id.
     * @param like     是否点赞.
     */
    @Headers("Req-Src:helper")
    @FormUrlEncoded
    @POST("api/user/topicPost/likeTopicPost")
    Observable<XiaomeiApiResult<XiaoMeiItemBean>> likeMessage(@Header("xyqToken") @NonNull String token, @Header("eqid") String timeline, @Field("msgId") @NonNull String msgId, @Field("like") @NonNull boolean like);

    /**
     * 针对某个回复进行点赞.
     *
     * @param token     登录credentials.
     * @param timeline  时间戳.
     * @param commentId 评论id.
     * @param like      是否点赞.
     */
    @Headers("Req-Src:helper")
    @FormUrlEncoded
    @POST("api/user/topicPost/likeComment")
    Observable<XiaomeiApiResult<XiaoMeiItemBean>> likeComment(@Header("xyqToken") @NonNull String token, @Header("eqid") String timeline, @Field("commentId") @NonNull String commentId, @Field("like") @NonNull boolean like);

    /**
     * 收藏帖子.
     *
     * @param token    登录credentials.
     * @param timeline 时间戳.
     * @param msgId    帖子id.
     * @param isCancel true-取消收藏，false-添加收藏.
     */
    @Headers("Req-Src:helper")
    @FormUrlEncoded
    @POST("api/user/topicPost/collectTopicPost")
    Observable<XiaomeiApiResult> collectMessage(@Header("xyqToken") @NonNull String token, @Header("eqid") String timeline, @Field("msgId") @NonNull String msgId, @Field("isCancel") boolean isCancel);

    /**
     * 删除帖子.
     *
     * @param token    登录credentials.
     * @param timeline 时间戳.
     * @param msgId    帖子id.
     */
    @Headers("Req-Src:helper")
    @FormUrlEncoded
    @POST("api/user/topicPost/del")
    Observable<XiaomeiApiResult> deleteMessage(@Header("xyqToken") @NonNull String token, @Header("eqid") String timeline, @Field("msgId") @NonNull String msgId);

    /**
     * 投票用户.
     *
     * @param token     登录credentials.
     * @param timeline  时间戳.
     * @param targetUid 目标用户 id.
     */
    @Headers("Req-Src:helper")
    @FormUrlEncoded
    @POST("api/user/topicPost/vote")
    Observable<XiaomeiApiResult<XiaoMeiItemBean>> voteUser(@Header("xyqToken") @NonNull String token, @Header("eqid") String timeline, @Field("targetTpuid") @NonNull String targetUid);

    /**
     * 关注用户.
     *
     * @param token     登录credentials.
     * @param timeline  时间戳.
     * @param targetUid 目标用户 id.
     */
    @Headers("Req-Src:helper")
    @FormUrlEncoded
    @POST("api/user/topicPost/follow")
    Observable<XiaomeiApiResult<XiaoMeiItemBean>> followUser(@Header("xyqToken") @NonNull String token, @Header("eqid") String timeline, @Field("targetTpuid") @NonNull String targetUid);

    /**
     * 取关用户.
     *
     * @param token     登录credentials.
     * @param timeline  时间戳.
     * @param targetUid 目标用户 id.
     */
    @Headers("Req-Src:helper")
    @FormUrlEncoded
    @POST("api/user/topicPost/unfollow")
    Observable<XiaomeiApiResult> unfollowUser(@Header("xyqToken") @NonNull String token, @Header("eqid") String timeline, @Field("targetTpuid") @NonNull String targetUid);

    /**
     * 话题关注，取消关注
     *
     * @param token      登录 credentials.
     * @param timeline   时间戳.
     * @param uid        userid.
     * @param category   category id.
     * @param isUnfollow true-取消关注.
     */
    @Headers("Req-Src:helper")
    @FormUrlEncoded
    @POST("api/user/topicPost/followTopic")
    Observable<XiaomeiApiResult> followTopic(@Header("xyqToken") @NonNull String token, @Header("eqid") String timeline, @Query("uid") String uid, @Field("category") String category, @Field("isUnfollow") boolean isUnfollow);
    // endregion ================ 消息操作 ================

    // region ================ 帖子发布和评论 ================

    /**
     * 新增帖子.
     *
     * @param token          登录credentials.
     * @param timeline       时间戳.
     * @param image          图片json字符串.
     * @param video          视频json字符串.
     * @param category       分类.
     * @param voiceUrl       语音.
     * @param content        内容.
     * @param x              位置.
     * @param y              位置.
     * @param locationName   location name.
     * @param atUids         @somebody uids.
     * @param packitems      物品 items 字符串.
     * @param heroShape      造型 id.
     * @param rideItype      坐骑类型.
     * @param sex            性别.
     * @param forwardMsgId   被转发的 msgId.
     */
    @Headers("Req-Src:helper")
    @FormUrlEncoded
    @POST("api/user/topicPost/add")
    Observable<XiaomeiApiResult<MessageBean>> addMessage(
        @Header("xyqToken") @NonNull String token,
        @Header("eqid") String timeline,
        @Field("image") @NonNull String image,
        @Field("video") @NonNull String video,
        @Field("category") @Nullable String category,
        @Field("voiceUrl") @NonNull String voiceUrl,
        @Field("content") @NonNull String content,
        @Field("x") @Nullable Double x,
        @Field("y") @Nullable Double y,
        @Field("locationName") @Nullable String locationName,
        @Field("atUids") @Nullable String atUids,
        @Field("packitems") @Nullable String packitems,
        @Field("hero_shape") @Nullable String heroShape,
        @Field("ride_itype") @Nullable String rideItype,
        @Field("sex") @Nullable int sex,
        @Field("forward_msg_id") @Nullable String forwardMsgId
    );

    /**
     * 发布带投票的帖子.
     *
     * @param token          登录credentials.
     * @param timeline       时间戳.
     * @param image          图片json字符串.
     * @param video          视频json字符串.
     * @param category       分类.
     * @param voiceUrl       语音.
     * @param content        内容.
     * @param x              位置.
     * @param y              位置.
     * @param locationName   location name.
     * @param atUids         @somebody uids.
     * @param voteData       vote content.
     * @param forwardMsgId   被转发的 msgId.
     */
    @Headers("Req-Src:helper")
    @FormUrlEncoded
    @POST("api/user/topicPost/add")
    Observable<XiaomeiApiResult<MessageBean>> publishMessageWithVote(
        @Header("xyqToken") @NonNull String token,
        @Header("eqid") String timeline,
        @Field("image") @NonNull String image,
        @Field("video") @NonNull String video,
        @Field("category") @Nullable String category,
        @Field("voiceUrl") @NonNull String voiceUrl,
        @Field("content") @NonNull String content,
        @Field("x") @Nullable Double x,
        @Field("y") @Nullable Double y,
        @Field("locationName") @Nullable String locationName,
        @Field("atUids") @Nullable String atUids,
        @Field("vote_data") @Nullable String voteData,
        @Field("forward_msg_id") @Nullable String forwardMsgId
    );

    /**
     * 添加评论.
     *
     * @param token     登录credentials.
     * @param timeline  时间戳.
     * @param msgId     帖子id.
     * @param commentId 回复评论id.
     * @param targetUid 目标用户 id.
     * @param content   评论内容.
     * @param image     评论图片.
     */
    @Headers("Req-Src:helper")
    @FormUrlEncoded
    @POST("api/user/topicPost/addComment")
    Observable<XiaomeiApiResult<CommentBean>> addComment(
        @Header("xyqToken") @NonNull String token,
        @Header("eqid") String timeline,
        @Field("msgId") @NonNull String msgId,
        @Field("commentId") @Nullable String commentId,
        @Field("targetTpuid") @Nullable String targetUid,
        @Field("content") @NonNull String content,
        @Field("image") @NonNull String image
    );

    /**
     * 删除评论.
     *
     * @param token     登录credentials.
     * @param timeline  时间戳.
     * @param commentId 评论id.
     */
    @Headers("Req-Src:helper")
    @FormUrlEncoded
    @POST("api/user/topicPost/delComment")
    Observable<XiaomeiApiResult> deleteComment(@Header("xyqToken") @NonNull String token, @Header("eqid") String timeline, @Field("commentId") @NonNull String commentId);

    /**
     * 投票贴的投票动作.
     *
     * @param token    登录credentials.
     * @param timeline 时间戳.
     */
    @Headers("Req-Src:helper")
    @POST("api/user/topicPost/messageVote")
    Observable<XiaomeiApiResult> voteMessageChoices(@Header("xyqToken") @NonNull String token, @Header("eqid") String timeline, @Query("msgId") @NonNull String msgId, @Query("choices") @NonNull String choices);

    // endregion ================ 帖子发布和评论 ================

    // region ================ 评论相关 ================

    /**
     * 评论列表.
     *
     * @param msgId    帖子id.
     * @param orderBy  排序.
     * @param filterBy 筛选.
     * @param page     页号.
     * @param num      数量.
     */
    @Headers("Req-Src:helper")
    @GET("comment/apps/xyq/client/comments")
    Observable<GameApiResult<GameResultData<CommentBean>>> getComments(
        @Query("uid") String uid,
        @Query("msg_id") String msgId,
        @Query("filter_by") Integer filterBy,
        @Query("order_by") Integer orderBy,
        @Query("page") int page,
        @Query("num") int num
    );

    // endregion ================ 评论相关 ================

    // region ================ 未分区 ================

    /**
     * 请求指定url.
     *
     * @param urlString 请求url.
     */
    @GET
    @Headers("Req-Src:helper")
    Observable<String> fetchUrl(@Url String urlString);

    /**
     * 获取服务器最新时间戳.
     */
    @GET("api/common/time/getTime")
    Observable<String> getServerTime(@Header("xyqToken") @NonNull String token, @Header("eqid") String timeline);

    /**
     * 获取图片上传token
     *
     * @param token    登录用户凭证
     * @param timeline 时间戳.
     * @param url      url.
     */
    @FormUrlEncoded
    @Headers("Req-Src:helper")
    @POST("api/user/topicPost/getImgUploadToken")
    Observable<XiaomeiApiResult<String>> getImageUploadToken(@Header("xyqToken") @NonNull String token, @Header("eqid") String timeline, @Field("url") @NonNull String url);

    /**
     * 获取视频上传token
     *
     * @param token    登录用户凭证
     * @param timeline 时间戳.
     * @param url      url.
     */
    @FormUrlEncoded
    @Headers("Req-Src:helper")
    @POST("api/user/topicPost/getVideoToken")
    Observable<XiaomeiApiResult<String>> getVideoUploadToken(@Header("xyqToken") @NonNull String token, @Header("eqid") String timeline, @Field("url") @NonNull String url);

    /**
     * 获取原始图片访问token.
     *
     * @param token    登录用户凭证
     * @param timeline 时间戳.
     * @param url      图片url.
     */
    @Headers("Req-Src:helper")
    @FormUrlEncoded
    @POST("api/user/topicPost/getImgVisitToken")
    Observable<XiaomeiApiResult<String>> getImageVisitToken(@Header("xyqToken") @NonNull String token, @Header("eqid") String timeline, @Field("url") @NonNull String url);

    /**
     * 获取 tpuid.
     *
     * @param token    登录用户凭证
     * @param timeline 时间戳.
     */
    @Headers("Req-Src:helper")
    @POST("api/user/topicPost/getTpuid")
    Observable<XiaomeiApiResult<GameRoleBean>> getTpuid(@Header("xyqToken") @NonNull String token, @Header("eqid") String timeline);

    /**
     * 通过 character_id 和 server id 查询 user_id.
     *
     * @param serverId    服务器编号.
     * @param characterId 角色 id.
     */
    @Headers("Req-Src:helper")
    @GET("history/apps/xyq/client/user_id")
    Observable<GameApiResult<GameRoleBean>> getUserIdByCharacter(@Query("server_id") String serverId, @Query("character_id") String characterId);

    /**
     * 获取用户详情.
     *
     * @param uids 查询ids.逗号隔开
     */
    @Headers("Req-Src:helper")
    @GET("history/apps/xyq/client/users")
    Observable<String> getUsersHistory(@Query("uids") String uids, @Query("uid") String guid);

    /**
     * 获取用户详情.
     *
     * @param uids 查询ids.逗号隔开
     */
    @Headers("Req-Src:helper")
    @GET("history/apps/xyq/client/users")
    Observable<GameUserInfoResult> getUsersInfoResult(@Query("uids") String uids);

    /**
     * 获取用户目标分类.
     *
     * @param uid 用户id.
     */
    @Headers("Req-Src:helper")
    @GET("/history/apps/xyq/client/user_targets")
    Observable<GameApiResult2<SpiritCategoryBean>> getUserTargets(@Query("uid") String uid);

    /**
     * 获取角色简单信息.
     *
     * @param token         登录credentials.
     * @param timeline      时间戳.
     * @param roleId        角色id.
     * @param server        服务器.
     * @param needIsAppUser 是否需要 app_user 字段.
     */
    @Headers("Req-Src:helper")
    @GET("api/role/simpleInfo")
    Observable<XiaomeiApiResult<GameRoleBean>> getRoleSimpleInfo(
        @Header("xyqToken") String token,
        @Header("eqid") String timeline,
        @Query("roleId") String roleId,
        @Query("server") String server,
        @Nullable @Query("needIsAppUser") Boolean needIsAppUser
    );

    /**
     * 更新个性化签名
     *
     * @param token      登录credentials.
     * @param timeline   时间戳.
     * @param selfSign   签名.
     * @param selfSignId 个性签名 id.
     */
    @Headers("Req-Src:helper")
    @FormUrlEncoded
    @POST("api/role/me/updateSelfSign")
    Observable<String> updateSelfSign(@Header("xyqToken") String token, @Header("eqid") String timeline, @Field("selfSign") String selfSign, @Field("selfSignId") int selfSignId);

    /**
     * 更新头像.
     *
     * @param token       登录credentials.
     * @param timeline    时间戳.
     * @param avatarImage 头像图片.
     */
    @FormUrlEncoded
    @Headers("Req-Src:helper")
    @POST("api/user/topicPost/updateZoneUser")
    Observable<XiaomeiApiResult> updateZoneUserAvatar(@Header("xyqToken") @NonNull String token, @Header("eqid") String timeline, @Field("avatarImage") @NonNull String avatarImage);

    /**
     * 增加黑名单.
     */
    @Headers("Req-Src:helper")
    @FormUrlEncoded
    @POST("api/user/topicPost/addBlackList")
    Observable<XiaomeiApiResult> addToBlackList(@Header("xyqToken") @NonNull String token, @Header("eqid") String timeline, @Field("targetTpuid") @NonNull String targetUid);

    /**
     * 删除黑名单.
     */
    @Headers("Req-Src:helper")
    @FormUrlEncoded
    @POST("api/user/topicPost/delBlackList")
    Observable<XiaomeiApiResult> removeFromBlackList(@Header("xyqToken") @NonNull String token, @Header("eqid") String timeline, @Field("targetTpuid") @NonNull String targetUid);

    /**
     * 直播视频分页列表.
     *
     * @param page     页码.
     * @param perPage  每页数量.
     * @param cclubId  cclubid.
     * @param category 分类.
     */
    @Headers("Req-Src:helper")
    @GET("/xyqvideo/sync_paged_list")
    Observable<LiveVideoResult> getLiveVideos(@Query("page") int page, @Query("per_page") int perPage, @Query("cclubid") String cclubId, @Query("category") String category);

    /**
     * 通知列表数据.
     *
     * @param uid 用户id.
     */
    @Headers("Req-Src:helper")
    @GET("/notification/apps/xyq/client/notifications")
    Observable<GameApiResult<GameResultData<NotificationBean>>> getNotifications(@Query("uid") String uid);

    /**
     * 未读数量.
     *
     * @param uid 用户id.
     */
    @Headers("Req-Src:helper")
    @GET("/notification/apps/xyq/client/notifications_count")
    Observable<GameApiResult<GameResultData<UnreadBean>>> getUnreadCount(@Query("uid") String uid);

    /**
     * 清除所有未读.
     *
     * @param token    登录凭证.
     * @param timeline 时间戳.
     */
    @Headers("Req-Src:helper")
    @POST("api/user/topicPost/cleanNotification")
    Observable<XiaomeiApiResult> cleanNotifications(@Header("xyqToken") @NonNull String token, @Header("eqid") String timeline);

    /**
     * 举报接口.
     *
     * @param token      登录凭证.
     * @param timeline   时间戳.
     * @param detailJson 输入JSON参数
     */
    @FormUrlEncoded
    @Headers("Req-Src:helper")
    @POST("api/user/topicPost/accuse")
    Observable<XiaomeiApiResult> accuseMessage(@Header("xyqToken") @NonNull String token, @Header("eqid") String timeline, @Field("detailJson") @NonNull String detailJson);


    /**
     * 留言板笔记.
     *
     * @param token     登录凭证.
     * @param timeline  时间戳.
     * @param targetUid targetTpuid字段
     */
    @Headers("Req-Src:helper")
    @FormUrlEncoded
    @POST("api/user/topicPost/addMessageBoard")
    Observable<XiaomeiApiResult<ZoneNoteBean>> addMessageBoardNote(@Header("xyqToken") @NonNull String token, @Header("eqid") String timeline, @Field("targetTpuid") @NonNull String targetUid, @Field("content") @NonNull String content);

    /**
     * 留言板笔记详情.
     *
     * @param token    登录凭证.
     * @param timeline 时间戳.
     * @param noteId   noteid字段
     */
    @Headers("Req-Src:helper")
    @GET("api/user/topicPost/messageBoardDetail")
    Observable<XiaomeiApiResult<ZoneNoteBean>> getMessageBoardDetail(@Header("xyqToken") @NonNull String token, @Header("eqid") String timeline, @Query("noteId") @NonNull String noteId);

    /**
     * 留言板笔记删除.
     *
     * @param token    登录凭证.
     * @param timeline 时间戳.
     * @param noteId   noteid字段
     */
    @Headers("Req-Src:helper")
    @FormUrlEncoded
    @POST("api/user/topicPost/delMessageBoard")
    Observable<XiaomeiApiResult> deleteMessageBoardNote(@Header("xyqToken") @NonNull String token, @Header("eqid") String timeline, @Field("noteId") @NonNull String noteId);


    /**
     * 留言板笔记列表.
     *
     * @param uid  targetTpuid字段
     * @param page 页面
     * @param num  数量
     */
    @Headers("Req-Src:helper")
    @GET("msgboard/apps/xyq/client/notes")
    Observable<GameApiResult<GameResultData<ZoneNoteBean>>> getMessageBoardNotes(@Query("uid") String uid, @Query("page") int page, @Query("num") int num);

    /**
     * 拜访数据统计
     *
     * @param token     登录凭证.
     * @param timeline  时间戳.
     * @param targetUid targetTpuid字段
     */
    @Headers("Req-Src:helper")
    @FormUrlEncoded
    @POST("api/user/topicPost/visit")
    Observable<XiaomeiApiResult> recordVisit(@Header("xyqToken") @NonNull String token, @Header("eqid") String timeline, @Field("targetTpuid") @NonNull String targetUid);


    /**
     * 关注列表
     *
     * @param uid  用户id
     * @param page 页码
     * @param num  每页数量
     */
    @Headers("Req-Src:helper")
    @GET("/releation/apps/xyq/client/following_users")
    Observable<GameApiResult<GameResultData<GameRoleBean>>> getFollowingUsers(@Query("uid") String uid, @Query("page") int page, @Query("num") int num);

    /**
     * 粉丝列表
     *
     * @param uid  用户id
     * @param page 页码
     * @param num  每页数量
     */
    @Headers("Req-Src:helper")
    @GET("/releation/apps/xyq/client/follower_users")
    Observable<GameApiResult<GameResultData<GameRoleBean>>> getFollowers(@Query("uid") String uid, @Query("page") int page, @Query("num") int num);

    /**
     * 黑名单列表
     *
     * @param uid 用户id
     */
    @Headers("Req-Src:helper")
    @GET("/releation/apps/xyq/client/black_lists")
    Observable<GameApiResult<GameResultData<GameRoleBean>>> getBlackList(@Query("uid") String uid);

    /**
     * 访客记录列表
     *
     * @param uid       用户id
     * @param visitId   访问用户id
     * @param page      页码
     * @param num       每页数量
     */
    @Headers("Req-Src:helper")
    @GET("/history/apps/xyq/client/recent_visit")
    Observable<GameApiResult<GameResultData<GameRoleBean>>> getRecentVisitors(@Query("uid") String uid, @Query("visit_uid") String visitId, @Query("page") int page, @Query("num") int num);


    /**
     * 投票记录列表
     *
     * @param uid       用户id
     * @param page      页码
     * @param num       每页数量
     */
    @Headers("Req-Src:helper")
    @GET("/history/apps/xyq/client/recent_vote")
    Observable<GameApiResult<GameResultData<GameRoleBean>>> getRecentVoteRoles(@Query("uid") String uid, @Query("page") int page, @Query("num") int num);

    /**
     * 上报任务进度.
     *
     * @param token    登录凭证.
     * @param timeline 时间戳.
     * @param taskType 任务类型.
     */
    @GET("api/helperLevel/processTask")
    Observable<String> processHelperTask(@Header("xyqToken") @NonNull String token, @Header("eqid") String timeline, @Query("taskType") @NonNull String taskType);
}
