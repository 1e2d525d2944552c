package app.net.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 *  游戏好友.
 */
public interface FriendApi {

    /**
     * 游戏好友列表
     * @param token     用户 Token.
     * @param timestamp 时间戳.
     */
    @GET("api/game/friend/myList")
    Observable<String> getFriendList(@Header("xyqToken") String token, @Header("eqid") String timestamp);

    /**
     * 检测gm
     * @param token     用户 Token.
     * @param timestamp 时间戳.
     */
    @GET("api/game/friend/checkGmVip")
    Observable<String> checkGmVip(@Header("xyqToken") String token, @Header("eqid") String timestamp);
}
