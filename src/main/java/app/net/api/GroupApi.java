package app.net.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * 游戏群.
 */
public interface GroupApi {

    /**
     * 群组详情
     * @param token     用户 Token.
     * @param timestamp 时间戳.
     * @param id        groupId.
     */
    @GET("api/game/group/detail")
    Observable<String> getGroupDetail(@Header("xyqToken") String token, @Header("eqid") String timestamp, @Query("id") String id);

    /**
     * 群组详情
     * @param token     用户 Token.
     * @param timestamp 时间戳.
     * @param id        groupId.
     */
    @GET("api/game/group/detailWithMember")
    Observable<String> getGroupDetailWithMembers(@Header("xyqToken") String token, @Header("eqid") String timestamp, @Query("id") String id);
}
