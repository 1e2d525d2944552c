package app.net.api;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import jalrotro.component.common.http.result.CodeResult;
import jalrotro.component.common.http.result.GlobalConfigResult;
import jalrotro.component.common.http.result.PageResult;
import jalrotro.component.common.http.result.UserConfig;

/**
 * Retrofit interface for per-role, per-guild and global settings; eqid is passed as the platformId
 * argument.
 */
public interface ServerRoleConfigApi {

    /**
     * 获取角色的配置列表
     *
     * @param xyqToken   xyqToken
     * @param platformId platformId
     * @return 角色配置
     */
    @GET("api/me/serverRole/config/list")
    Observable<PageResult<UserConfig>> getRoleConfigList(@Header("xyqToken") String xyqToken,
                                                         @Header("eqid") String platformId);

    /**
     * 修改角色配置中的某一项
     *
     * @param xyqToken   xyqToken
     * @param platformId platformId
     * @param name       key
     * @param value      value
     * @param groupId    groupId
     * @param server     服务器
     * @return result
     */
    @FormUrlEncoded
    @POST("api/me/serverRole/config")
    Observable<CodeResult> updateRoleConfig(@Header("xyqToken") String xyqToken,
                                            @Header("eqid") String platformId,
                                            @Field("field") String name,
                                            @Field("value") String value,
                                            @Field("groupId") String groupId,
                                            @Field("server") String server);

    /**
     * 修改商会配置中的某一项
     *
     * @param xyqToken   xyqToken
     * @param platformId platformId
     * @param name       key
     * @param value      value
     * @param groupId    商会id
     * @param server     服务器
     * @return result
     */
    @FormUrlEncoded
    @POST("api/me/serverRole/config")
    Observable<CodeResult> updateGuildConfig(@Header("xyqToken") String xyqToken,
                                             @Header("eqid") String platformId,
                                             @Field("field") String name,
                                             @Field("value") String value,
                                             @Field("guildId") String groupId,
                                             @Field("server") String server);

    /**
     * 获取全局配置
     *
     * @param xyqToken                        xyqToken
     * @param platformId                      platformId
     * @param userGlobalConfigModuleEnumName 全局配置枚举
     * @return 返回全局配置列表
     */
    @GET("api/me/serverRole/config/getGlobalConfig")
    Observable<GlobalConfigResult> getGlobalConfig(@Header("xyqToken") String xyqToken,
                                                   @Header("eqid") String platformId,
                                                   @Query("userGlobalConfigModuleEnum") String userGlobalConfigModuleEnumName);

    /**
     * Stores an integer value for a global config entry named by its enum; it uses PUT and returns
     * the same result type as getGlobalConfig.
     */
    @PUT("api/me/serverRole/config/addGlobalConfig")
    Observable<GlobalConfigResult> addGlobalConfig(@Header("xyqToken") String xyqToken,
                                                   @Header("eqid") String platformId,
                                                   @Query("userGlobalConfigEnum") String userGlobalConfigEnumName,
                                                   @Query("value") int value);
}
