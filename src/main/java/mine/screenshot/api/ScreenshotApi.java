/*
 * Declares the two screenshot endpoints. listImages posts form fields for a role, server, maxTime
 * cursor and page size; deleteImage posts a JSON body built by the caller. Both send the role
 * token and the device id as headers and return a parsed GameScreenshotResult.
 */
package mine.screenshot.api;

import androidx.annotation.NonNull;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import jalrotro.module.mine.http.result.GameScreenshotResult;

/**
 * <pre>
 *     desc   :游戏截图接口
 * </pre>
 */
public interface ScreenshotApi {
    @FormUrlEncoded
    @POST("api/game/image/listMyImage")
    Observable<GameScreenshotResult> listImages(
            @Header("xyqToken") @NonNull String xyqToken,
            @Header("eqid") String eqId,
            @Field("roleId") @NonNull String roleId,
            @Field("server") @NonNull String server,
            @Field("maxTime") @NonNull long maxTime,
            @Field("count") @NonNull int pageSize);

    //删除图片
    @POST("api/game/image/deleteImageById")
    Observable<GameScreenshotResult> deleteImage(
            @Header("xyqToken") @NonNull String xyqToken,
            @Header("eqid") String eqId,
            @Body RequestBody requestBody);
}
