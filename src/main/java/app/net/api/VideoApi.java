package app.net.api;

import androidx.annotation.NonNull;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import jalrotro.component.common.bean.TeamSpaceBean;
import jalrotro.component.common.http.result.CommentaryVideoResult;
import jalrotro.component.common.http.result.MatchVideoResult;

/**
 * Retrofit interface for video lists, match and commentary feeds, team space data and video browse
 * reports.
 */
public interface VideoApi {

    /**
     * 查找视频列表
     *
     * @param uid      用户
     * @param state    状态
     * @param tagId    标签id
     * @param page     页码
     * @param pageSize 页面大小
     * @return 视频列表
     */
    @GET("v1/videoquery/video_list")
    Observable<String> getVideoList(@Query("uids") String uid,
                                    @Query("state") int state,
                                    @Query("tagid") String tagId,
                                    @Query("page") int page,
                                    @Query("pagesize") int pageSize);

    /**
     * 获取比赛视频列表
     *
     * @param url 获取数据的全路径
     * @return 比赛视频列表
     */
    @GET
    Observable<MatchVideoResult> getMatchVideos(@Url String url);

    /**
     * 获取组队空间信息
     *
     * @return 组队空间信息
     */
    @GET("/xyqteams/gsync_paged_list?tag=team_info&sub_tag=base")
    Observable<TeamSpaceBean> getTeamSpaceInfo(@Query("data_id") String serverName);

    /**
     * 获取解说视频列表
     *
     * @param url 获取数据的全路径
     * @return 解说视频列表
     */
    @GET
    Observable<CommentaryVideoResult> getCommentaryVideos(@Url String url);

    /**
     * 格式化我的回放
     *
     * @param xyqToken xyqToken
     * @param eqid     eqid
     */
    @POST("api/format/formatWatchWST")
    Observable<String> formatWatchWst(@Header("xyqToken") @NonNull String xyqToken,
                                      @Header("eqid") String eqid);

    /**
     * 上报视频浏览
     *
     * @param xyqToken 鉴权Token
     * @param eqid     Eqid
     * @param stayTime 停留时间
     * @param type     类型
     */
    @GET("api/actionNotice/browseVideo")
    Observable<String> browseVideo(@Header("xyqToken") String xyqToken, @Header("eqid") String eqid,
                                   @Query("stayTime") int stayTime,
                                   @Query("type") String type,
                                   @Query("extraParams") String extraParams);
}
