/*
 * Static wrappers that build a HelperApi Retrofit client against LoginHelper's base URL and return
 * the request Observable for the caller to subscribe. Callers pass a zero-based page, and every
 * list method sends page + 1, so page 0 asks for server page 1. The list methods differ in
 * endpoint, fixed category label and extra filter strings. sendLike adds the current role's token
 * and the device udid.
 */
package social.dynamic.api;

import io.reactivex.Observable;

import app.config.ApiHosts;
import app.util.AppState;
import app.net.api.HelperApi;
import app.chat.util.GameRoleHelper;
import app.net.retrofit.RetrofitManager;
import app.util2.DeviceUtil2;
import social.login.LoginHelper;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.dynamic.XiaoMeiItemBean;
import jalrotro.component.common.http.result.GameApiResult;
import jalrotro.component.common.http.result.GameResultData;
import jalrotro.component.common.http.result.XiaomeiApiResult;

public class DynamicListApi {

    /**
     * Chosen once when the class loads, from ApiHosts.isTestEnv.
     */
    public static final String listKey = ApiHosts.isTestEnv ? "dst_1496392006" : "dst_1614326654" ;


    /**
     * 爆料信息列表
     * @param tpuid     tp id
     * @param page      页码
     * @param pageSize  分页数量
     * */
    public static Observable<GameApiResult<GameResultData<MessageBean>>> fetchBaoliaoList(String tpuid, int page, int pageSize) {
        // Example: page 2 with pageSize 20 asks the server for page 3.
        return RetrofitManager.create2(LoginHelper.getBaseUrl(true), HelperApi.class)
                .getUserMessagesByCategory(tpuid, ApiHosts.getServerId(), listKey, page + 1, pageSize);
    }


    /**
     * 头像中草动态列表
     *
     * @param category 分类
     * @param tpuid    用户id
     * @param page     页码
     * @param pageSize 分页数量
     */
    public static Observable<GameApiResult<GameResultData<MessageBean>>> fetchZhongcaoList(String category, String tpuid, int page, int pageSize, String sort) {
        return RetrofitManager.create2(LoginHelper.getBaseUrl(true), HelperApi.class)
                .getAvatarMessagesByTarget(tpuid, "zhongcao", category, page + 1, pageSize, "new", sort);
    }


    /**
     * 染色动态列表
     *
     * @param category 分类
     * @param tpuid    用户id
     * @param page     页码
     * @param pageSize 分页数量
     */
    public static Observable<GameApiResult<GameResultData<MessageBean>>> fetchRanseiList(String category, String tpuid, int page, int pageSize) {
        // Sort is fixed to "new" and an extra "-1" is passed. The pipe-separated filter string is
        // the same one fetchAvtList sends.
        return RetrofitManager.create2(LoginHelper.getBaseUrl(true), HelperApi.class)
                .getAvatarMessagesByColor(tpuid, "zhongcao", category, page + 1, pageSize, "new", "-1", "1|2|3|4|201|203|5|6|7|8|205|207|9|10|11|12|209|211");
    }


    /**
     * 动态列表
     *
     * @param category 分类
     * @param tpuid    用户id
     * @param page     页码
     * @param pageSize 分页数量
     * @param sort     new recommend
     */
    public static Observable<GameApiResult<GameResultData<MessageBean>>> fetchAvtList(String category, String tpuid, int page, int pageSize, String sort) {
        // Unlike fetchRanseiList, the caller's sort value is passed through.
        return RetrofitManager.create2(LoginHelper.getBaseUrl(true), HelperApi.class).getAvatarMessages(tpuid, "zhongcao", category, page + 1, pageSize, sort, "1|2|3|4|201|203|5|6|7|8|205|207|9|10|11|12|209|211");
    }


    public static Observable<XiaomeiApiResult<XiaoMeiItemBean>> sendLike(String messageId, boolean liked) {
        // Sends the target liked state together with the token of the role GameRoleHelper reports
        // as current.
        return RetrofitManager.create2(LoginHelper.getBaseUrl(true), HelperApi.class).likeMessage(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), messageId, liked);
    }


}
