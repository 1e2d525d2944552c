package app.net.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.http.result.ItemResult;

/**
 * 角色接口.
 */
public interface RoleStatusApi {

    /**
     * 批量获取角色状态接口
     *
     * @param roleIds 角色id进行拼接，以逗号隔开.
     * @param fields  需要返回的字段，多个字段以逗号隔开.
     */
    @GET("api/role/status/batch")
    Observable<String> getRoleStatusBatch(@Header("xyqToken") String token, @Header("eqid") String timestamp, @Query("cguids") String roleIds, @Query("fields") String fields);

    /**
     * 获取角色简单信息
     *
     * @param token  用户的token.
     * @param eqid   时间戳.
     * @param server 服务器.
     * @param roleId 角色id.
     */
    @GET("api/role/simpleInfo")
    Observable<ItemResult<GameRoleBean>> getRoleSimpleInfoItem(@Header("xyqToken") String token, @Header("eqid") String eqid, @Query("server") String server, @Query("roleId") String roleId);


}
