/*
 * Retrofit declarations for the sticker service: listing, moving, uploading, collecting,
 * searching, deleting and reporting stickers, plus a raw MD5 info fetch. Every call except
 * fetchMd5 sends the xyqToken and eqid headers, and each returns an RxJava Observable that makes
 * the request when subscribed. Query values marked encoded = true are inserted as given, so
 * callers must percent-encode them first.
 */
package sticker.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import jalrotro.component.common.http.result.CodeResult;
import jalrotro.component.common.http.result.EmotionSearchResult;
import jalrotro.component.common.http.result.MD5Result;
import jalrotro.component.common.http.result.PageResult;
import jalrotro.component.common.http.result.XiaomeiApiResult;
import jalrotro.module.social.chat.bean.StickerBean;

public interface StickerApi {
    // 获取全部表情包
    @GET("api/emoji/listAll")
    Observable<PageResult<StickerBean>> listAllStickers(@Header("xyqToken") String token
            , @Header("eqid") String eqid);

    // 移动表情包
    @POST("api/emoji/move")
    Observable<CodeResult> moveSticker(@Header("xyqToken") String token
            , @Header("eqid") String eqid, @Body RequestBody bodyJson);

    // 获取上传token
    @GET("api/emoji/getUploadToken")
    Observable<PageResult<String>> getUploadToken(@Header("xyqToken") String token
            , @Header("eqid") String eqid);

    // 上传表情包
    @POST("api/emoji/upload")
    Observable<CodeResult> uploadSticker(@Header("xyqToken") String token
            , @Header("eqid") String eqid, @Query(value = "filePickerId", encoded = true) String filePickerId);

    // 收藏表情包
    @POST("api/emoji/collect")
    Observable<CodeResult> collectSticker(@Header("xyqToken") String token
            , @Header("eqid") String eqid, @Query(value = "filePickerId", encoded = true) String filePickerId);


    /**
     * The fixed header sends the body with a form-urlencoded content type, so the RequestBody
     * passed in must already hold form-encoded data.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @POST("api/emoji/searchEmoji")
    Observable<XiaomeiApiResult<EmotionSearchResult>> searchEmoji(@Header("xyqToken") String token
            , @Header("eqid") String eqid, @Body RequestBody body);

    @POST("api/emoji/del")
    Observable<CodeResult> deleteSticker(@Header("xyqToken") String token
            , @Header("eqid") String eqid, @Body RequestBody bodyJson);

    /**
     * Retrofit encodes server, roleId and name itself; filePickerId must arrive already encoded.
     */
    @POST("api/emoji/report")
    Observable<CodeResult> reportSticker(@Header("xyqToken") String token
            , @Header("eqid") String eqid, @Query("server") String server
            , @Query("roleId") String roleId, @Query("name") String name
            , @Query(value = "filePickerId", encoded = true) String filePickerId);

    @GET
    Observable<MD5Result> fetchMd5(@Url String url);
}
