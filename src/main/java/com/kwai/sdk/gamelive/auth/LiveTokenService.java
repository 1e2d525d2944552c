/*
 * Declares the two live-auth endpoints; each returns an Observable of LiveAuthResponse, and the
 * server root travels as a baseUrl header rather than in the path.
 */
package com.kwai.sdk.gamelive.auth;

import com.kwai.sdk.subbus.account.login.bean.LoginRequestInfo;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LiveTokenService {
    /**
     * GET with app id, game id and game token as query parameters; used by fetchLiveToken.
     */
    @GET("/game/live/token")
    Observable<LiveAuthResponse> fetchToken(@Header("baseUrl") final String baseUrl,
                                            @Query("app_id") String appId,
                                            @Query("game_id") String gameId,
                                            @Query("game_token") String gameToken);

    /**
     * POST carrying the login code in the request body plus the platform; used by authLive.
     */
    @POST("/game/live/auth")
    Observable<LiveAuthResponse> authorize(
            @Header("baseUrl") final String baseUrl,
            @Query("app_id") String appId,
            @Query("game_id") String gameId,
            @Query("game_token") String gameToken,
            @Query("platform") String platform,
            @Body LoginRequestInfo loginRequestInfo);
}
