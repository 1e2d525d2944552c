/*
 * Retrofit declaration of the init box POST: a form-encoded body with the encrypted payload, the
 * device id and the game id, answered as a raw string.
 */
package app.init;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface InitBoxApi {

    /**
     * 收件箱初始化
     *
     * @param data  加密数据
     * @param eqid  设备ID
     * @param appid 游戏ID
     */
    @FormUrlEncoded
    @POST("negs/i/initbox")
    Call<String> postInitBox(@Field("data") String data,
                             @Field("eqid") String eqid,
                             @Field("gameId") int appid);
}
