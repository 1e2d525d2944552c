/*
 * Declares the Retrofit calls for user login, role listing, role login, switching and exit,
 * heartbeats, login rewards, the fit room login, OTP server parameters, and binding or unbinding
 * roles. Every method sends the eqid header. Calls under api/role and api/user also send xyqToken
 * as a header, while calls under api/public do not, except switchRole, which passes xyqToken as a
 * query value. Many methods return the raw body as a String that callers parse, and the rest map
 * it into result types such as CodeResult or ItemResult.
 */
package app.net.api;

import androidx.annotation.NonNull;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import jalrotro.component.common.bean.OtpItem;
import jalrotro.component.common.http.result.CodeResult;
import jalrotro.component.common.http.result.FitRoomLoginResult;
import jalrotro.component.common.http.result.ItemResult;
import jalrotro.component.common.http.result.XiaomeiApiResult;

public interface RoleApi {

    /**
     * 获取角色列表
     */
    @GET("api/public/role/list")
    Observable<String> getRoleList(@Header("eqid") String eqid,
                                   @Query("server") String server,
                                   @Query("token") String token);

    /**
     * 角色登录
     *
     * @param xyqToken   xyqToken
     * @param eqid       eqid
     * @param roleId     角色Id
     * @param deviceName 设备ID
     */
    @POST("api/role/login")
    Observable<String> loginRole(@Header("xyqToken") String xyqToken, @Header("eqid") String eqid,
                                 @Query("cguid") String roleId, @Query("deviceId") String deviceName);

    /**
     * 切换角色
     *
     * @param xyqToken xyqToken
     * @param eqid     eqid
     * @param roleId   角色Id
     */
    @POST("api/public/role/switch")
    Observable<String> switchRole(@Query("xyqToken") String xyqToken,
                                  @Header("eqid") String eqid,
                                  @Query("cguid") String roleId,
                                  @Query("deviceId") String deviceName);

    /**
     * 用户登录
     */
    @POST("api/public/user/login")
    Observable<String> loginWY(@Header("eqid") String eqid,
                               @Query("cipher") String cipher,
                               @Query("cguid") String deviceId,
                               @Query("validate") String validate);

    /**
     * 角色退出
     */
    @POST("api/role/exit")
    Observable<CodeResult> logoutRole(@Header("xyqToken") String xyqToken,
                                      @Header("eqid") String eqid);

    /**
     * 发送心跳
     */
    @POST("api/user/me/heartbeat")
    Observable<CodeResult> sendHeartbeat(@Header("xyqToken") String xyqToken,
                                         @Header("eqid") String eqid);

    /**
     * 领取登录奖励
     *
     * @param xyqToken xyqToken
     * @param eqid     eqid
     */
    @POST("api/user/giftWeb/loginGift")
    Observable<String> getLoginGift(@Header("xyqToken") @NonNull String xyqToken,
                                    @Header("eqid") String eqid);

    /**
     * 登录健身房
     */
    @POST("api/user/topicPost/loginFitRoom")
    Observable<XiaomeiApiResult<FitRoomLoginResult>> loginFitRoom(@Header("xyqToken") @NonNull String xyqToken,
                                                                  @Header("eqid") String eqid);

    /**
     * 获取该用户的绑定角色列表
     *
     * @param eqid 用户ID
     * @return 绑定的角色列表
     */
    @POST("api/public/user/bindListWithRole")
    Observable<String> getBindList(@Header("eqid") String eqid);

    /**
     * 绑定角色
     *
     * @param eqid   平台id
     * @param token  token
     * @param roleId 角色
     * @param server 服务器
     * @return 绑定角色结果
     */
    @POST("api/public/user/bindRole")
    Observable<String> bindRole(@Header("eqid") String eqid,
                                @Query("token") String token,
                                @Query("roleId") String roleId,
                                @Query("server") String server,
                                @Query("cipher") String cipher,
                                @Query("deviceId") String deviceId,
                                @Query("deviceName") String deviceName);

    /**
     * 解绑角色
     *
     * @param roleId 角色Id
     * @param eqid   platformId
     * @return 解绑角色
     */
    @POST("api/public/user/unbind")
    Observable<CodeResult> unbindUser(@Header("eqid") String eqid,
                                      @Query("cguid") String roleId);

    /**
     * 获取 OTP 服务器参数
     *
     * @param eqid  用户ID
     * @param token token
     * @return 服务器参数
     */
    @POST("api/public/user/getOtpServerParam")
    Observable<ItemResult<OtpItem>> getOtpServerParam(@Header("eqid") String eqid,
                                                      @Query("token") String token);

}
