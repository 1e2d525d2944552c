/*
 * Declares two Retrofit GET calls that fetch a guild's details, one of which also returns its
 * members.
 */
package app.net.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Both calls send the xyqToken and eqid headers and pass the guild id as the id query. Each emits
 * the raw response body as a String for the caller to parse.
 */
public interface GuildApi {

    /**
     * 获取某商会的信息
     *
     * @param xyqToken xyqToken
     * @param eqid     eqid
     * @param guildId  商会Id
     * @return 商会信息
     */
    @GET("api/game/org/detail")
    Observable<String> getOrgDetail(@Header("xyqToken") String xyqToken,
                                    @Header("eqid") String eqid,
                                    @Query("id") String guildId);

    /**
     * 获取某商会的信息（含成员）
     *
     * @return 商会信息
     */
    @GET("api/game/org/detailWithMember")
    Observable<String> getOrgDetailWithMember(@Header("xyqToken") String xyqToken,
                                              @Header("eqid") String eqid,
                                              @Query("id") String guildId);

}
