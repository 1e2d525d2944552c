/*
 * Declares one Retrofit call that returns a Call, not an Observable, so the caller runs it with
 * execute or enqueue; all message ids travel in a single msg_ids string.
 */
package app.net.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.http.result.GameApiResult;

/**
 * Retrofit接口类
 */

public interface MessageApi {

    @GET("message/apps/xyq/client/batch_message_detail")
    @Headers("Req-Src:helper")
    Call<GameApiResult<List<MessageBean>>> getBatchMessageDetail(@Query("uid") String uid, @Query("msg_ids") String ids);
}
