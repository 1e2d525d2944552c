/*
 * Holds the feature's shared static state and entry logic: a registration status code, a reentry
 * guard and the video body cached from the last data response. Entry methods check whether the
 * target role is the player's own and read switch flags from KvStore. They then fetch data, derive
 * the status through parseVideoStatus, and let enterByStatus open either the register screen or
 * the person center. The class also builds rank-list requests from two sources and reads or writes
 * the show flag. It uses a plain-string Retrofit config for the data and flag calls, and a Gson
 * config for the detail and list calls.
 */
package app.social.cxmd.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import app.chat.util.GameRoleHelper;
import app.config.ApiHosts;
import app.logging.AppLog;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;
import app.rx.SchedulerTransformers;
import social.login.LoginHelper;
import app.social.cxmd.api.CXMDApi;
import app.storage.KvStore;
import app.ui.toast.ToastUtil;
import app.util.AppState;
import app.util2.DeviceUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.module.social.cxmd.activity.CXMDLeaderboardActivity;
import jalrotro.module.social.cxmd.activity.CXMDPersonCenterActivity;
import jalrotro.module.social.cxmd.activity.CXMDRegisterActivity;
import jalrotro.module.social.cxmd.bean.CXMDUserItem;
import jalrotro.module.social.cxmd.http.result.LeaderboardResult;
import jalrotro.module.social.cxmd.http.result.UserDetailResult;

public class CXMDModel {
    private static final String TAG = "CXMDModel";
    /**
     * Beyond the listed values, 5 and 6 (which enterLeaderboardWithStatus can set) make
     * parseVideoStatus leave the status unchanged.
     */
    public static int status = 1;// 1未报名 2审核通过 3审核未通过 4审核中

    /**
     * True while requestAndEnter has a request in flight. Further calls return at once until a
     * success or error path clears it.
     */
    public static boolean registering = false;
    /**
     * The "body" object from the last parsed data response; markAllVerified changes it in place.
     */
    public static JSONObject videoBody;

    public static JSONObject getVideoBody() {
        return videoBody;
    }

    /**
     * The first entry whose verified value is 2 or 3 sets the status; if no entry has either
     * value, the status stays 4 (in review). For example, verified values 1, 3, 2 stop at the
     * second entry with status 3. An empty or missing list, or a status of 5 or 6, keeps the
     * current status. A response without an item object throws before any assignment, and the
     * catch keeps the old values.
     */
    public static void parseVideoStatus(String json) {
        try {
            JSONObject res = new JSONObject(json);
            JSONObject item = res.optJSONObject("item");
            videoBody = item.optJSONObject("body");
            if (videoBody == null) {
                return;
            }
            JSONArray array = videoBody.optJSONArray("videos_images");
            if (array == null || array.length() == 0 || status == 5 || status == 6) {
                return;
            }
            status = 4;
            for (int i = 0; i < array.length(); i++) {
                JSONObject object  = array.optJSONObject(i);
                int verified = object.optInt("verified");
                if (verified == 2) {
                    status = 2;
                    break;
                } else if (verified == 3) {
                    status = 3;
                    break;
                }
            }
        } catch (Exception e) {
            AppLog.logErrorTrace(TAG, e);
        }
    }

    /**
     * Sets verified to 2 on every cached entry, so later readers of getVideoBody see all entries
     * as approved. With no cached body, the exception is only logged.
     */
    public static void markAllVerified() {
        try {
            JSONArray array = videoBody.optJSONArray("videos_images");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object  = array.optJSONObject(i);
                object.put("verified", 2);
            }
        } catch (Exception e) {
            AppLog.logErrorTrace(TAG, e);
        }
    }

    /**
     * Another player's role goes straight to that player's person center. For the player's own
     * role below level 50, the leaderboard opens only once a start flag is set; otherwise a toast
     * is shown. At level 50 or above, the leaderboard opens if registration has ended; otherwise
     * status is reset to 1 and the data request decides the screen. For example, level 30 with the
     * start flag "1" opens the leaderboard.
     */
    public static void enterLeaderboard(Context context, GameRoleBean target) {
        if (GameRoleHelper.isSameRole(target)) {
            GameRoleBean gameRole = GameRoleHelper.getGameRole();
            if (gameRole.getLevel() < 50) {
                if (isLeaderboardStarted()) {
                    startLeaderboardActivity(context);
                } else {// 排行榜未开始
                    ToastUtil.show(context, "尽请期待，排行榜将于2024-04-23 12：00进行展示");
                }
            } else {
                if (isRegisterEnded()) {
                    startLeaderboardActivity(context);
                } else {
                    status = 1;
                    requestAndEnter(context, gameRole, true);
                }
            }
        } else {
            startPersonCenter(context, target);
        }
    }

    /**
     * The caller's status replaces the static one before the request, and passing showEnd false
     * skips the user-detail check.
     */
    public static void enterLeaderboardWithStatus(Context context, GameRoleBean target, int status) {
        if (GameRoleHelper.isSameRole(target)) {
            CXMDModel.status = status;
            requestAndEnter(context, target, false);
        } else {
            startPersonCenter(context, target);
        }
    }

    /**
     * Emits true only when the response JSON has code 200. An empty or unparsable body gives
     * false.
     */
    public static Observable<Boolean> setChunxinShowFlagRequest(boolean open) {
        return RetrofitManager.create2(createScalarsApi(), CXMDApi.class)
                .setChunxinShowFlag(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), open)
                .compose(SchedulerTransformers.applySchedulers())
                .flatMap((Function<String, ObservableSource<Boolean>>) rs -> {
                    AppLog.logDebugScoped(TAG, "setChunxinShowFlag : " + rs);
                    if (TextUtils.isEmpty(rs)) {
                        return Observable.just(false);
                    }
                    try {
                        JSONObject jb = new JSONObject(rs);
                        int code = jb.optInt("code");
                        return Observable.just(200 == code);
                    } catch (Exception e) {
                        return Observable.just(false);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public static void requestAndEnter(Context activity, GameRoleBean roleBean, boolean showEnd) {
        // Calls made while an earlier request is pending are dropped silently.
        if (registering) {
            return;
        }
        registering = true;
        AppLog.logDebugScoped(TAG, "CXMD roleBean : " + roleBean.toString());
        RetrofitManager.create2(createScalarsApi(), CXMDApi.class)
                .fetchChunxinData(roleBean.getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()))
                .compose(SchedulerTransformers.applySchedulers())
                .subscribe(jsonStr -> {
                    // The status is updated first, so every branch below decides from the freshly
                    // parsed value.
                    parseVideoStatus(jsonStr);
                    if (showEnd) {
                        if (status == 4) {// 审核中判断是否下架
                            fetchUserDetail(roleBean.tpuid).compose(SchedulerTransformers.applySchedulers()).subscribe(result -> {
                                // A detail response without a user item is treated as approved:
                                // status becomes 2 and the cached entries are marked verified.
                                if (result.mUserItem == null) {
                                    status = 2;
                                    markAllVerified();
                                }
                                enterByStatus(activity, roleBean);
                                registering = false;
                            }, e -> {
                                AppLog.logErrorTrace(TAG, e);
                                // A failed detail lookup also counts as approved, but the cached
                                // entries are left unmarked.
                                status = 2;
                                enterByStatus(activity, roleBean);
                                registering = false;
                            });
                        } else {
                            enterByStatus(activity, roleBean);
                            registering = false;
                        }
                    } else {
                        enterByStatus(activity, roleBean);
                        registering = false;
                    }
                }, e -> {
                    // If the data request fails, the screen still opens with whatever status was
                    // set before, which is 1 when called from enterLeaderboard.
                    AppLog.logErrorTrace(TAG, e);
                    enterByStatus(activity, roleBean);
                    registering = false;
                });
    }

    /**
     * Sends its argument as the uuid query; requestAndEnter passes the role's tpuid.
     */
    public static Observable<UserDetailResult> fetchUserDetail(String hostnum) {
        return RetrofitManager.create2(createGsonApi(), CXMDApi.class)
                .fetchUserDetail(hostnum, null);
    }

    /**
     * Resolves the current role's tpuid first. hostnum 3 reads recommended messages filtered by
     * category. Any other hostnum value goes to the list endpoint as its category query, with
     * my_uid set to the tpuid and results ordered by rank; category is then unused.
     */
    public static Observable<LeaderboardResult> getRankList(int hostnum, String category, int page, int numPerPage) {
        return GameRoleHelper.getTpuid(GameRoleHelper.getGameRole())
                .flatMap(new Function<String, Observable<LeaderboardResult>>() {
                    @Override
                    public Observable<LeaderboardResult> apply(String tpuid) throws Exception {
                        AppLog.logDebugScoped(TAG, "getRankList,tpuid = " + tpuid);
                        AppLog.logDebugScoped(TAG, "getRankList,page = " + page);
                        AppLog.logDebugScoped(TAG, "getRankList,pageSize = " + numPerPage);
                        if (hostnum == 3) {
                            return fetchRankList(tpuid, category, page, numPerPage);
                        }
                        return RetrofitManager.create2(createGsonApi(), CXMDApi.class)
                                .fetchRankList(null, null, tpuid, hostnum, null, page, numPerPage, null, "rank");
                    }
                });
    }

    /**
     * Converts the recommended-messages string into a LeaderboardResult. success is set only when
     * data.data holds at least one entry; an empty list or a parse failure returns the result
     * without setting it.
     */
    public static Observable<LeaderboardResult> fetchRankList(String tpuid, String category, int page, int pageSize) {
        return RetrofitManager.create2(LoginHelper.createApiConfig(false), CXMDApi.class)
                .fetchRecommendMessages(tpuid, category, page, pageSize)
                .map(str -> {
                    LeaderboardResult result = new LeaderboardResult();
                    try {
                        JSONObject jsonObj = new JSONObject(str);
                        JSONArray array = jsonObj.optJSONObject("data").optJSONArray("data");
                        int len = array.length();
                        if (len > 0) {
                            List<CXMDUserItem> votes = new ArrayList<>(len);
                            for (int i = 0; i < len; i++) {
                                JSONObject object = array.optJSONObject(i);
                                CXMDUserItem item = new CXMDUserItem();
                                item.vote = object.optInt("like_num");
                                item.userCoverIndex = 0;
                                item.cover1 = object.optString("image");
                                JSONObject user_info = object.optJSONObject("user_info");
                                item.nick = user_info.optString("name");
                                item.uid = user_info.optString("character_id");
                                item.uuid = user_info.optString("uid");
                                item.hostnum = user_info.optInt("server_id");
                                votes.add(item);
                            }
                            // Sorts by likes, highest first, within this page only.
                            Collections.sort(votes, (o1, o2) -> o2.vote - o1.vote);
                            for (int j = 0; j < len; j++) {
                                // Ranks continue across pages: on page 2 with pageSize 20, the
                                // first sorted entry gets rank (2-1)*20+0+1 = 21.
                                votes.get(j).rank = (page - 1) * pageSize + j + 1;
                            }
                            result.votes = votes;
                            result.success = true;
                        }
                    }catch (Exception e){
                        AppLog.logErrorTrace(TAG, e);
                    }
                    return result;
                });
    }

    /**
     * Gives plain string responses against the ApiHosts base URL; used by the data and flag calls
     * that are parsed by hand here.
     */
    public static RetrofitConfig createScalarsApi() {
        return new RetrofitConfig.Builder()
                .setBaseUrl(ApiHosts.getBaseUrl())
                .setConverterFactory(ScalarsConverterFactory.create())
                .build();
    }

    /**
     * Gives Gson-parsed responses; the base URL is read from KvStore on each call.
     */
    public static RetrofitConfig createGsonApi() {
        return new RetrofitConfig.Builder()
                .setBaseUrl(KvStore.getString("mh_xyqlove22", ""))
                .setConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * An empty tpuid returns false without a request. Otherwise it emits the item's chunxinShow
     * value, or false for an empty body, a body without an item, or bad JSON.
     */
    public static Observable<Boolean> checkShowCXMDEnter(final String tpuid) {
        if (TextUtils.isEmpty(tpuid)) {
            return Observable.just(false);
        }

        return RetrofitManager.create2(createScalarsApi(), CXMDApi.class)
                .fetchChunxinShowFlag(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), tpuid)
                .compose(SchedulerTransformers.applySchedulers())
                .flatMap((Function<String, ObservableSource<Boolean>>) rs -> {
                    AppLog.logDebugScoped(TAG, tpuid + " isShowCXMDEnterByTPuid : " + rs);
                    if (TextUtils.isEmpty(rs)) {
                        return Observable.just(false);
                    }
                    try {
                        JSONObject jb = new JSONObject(rs);
                        JSONObject item = jb.optJSONObject("item");
                        return Observable.just(item.optBoolean("chunxinShow"));
                    } catch (Exception e) {
                        return Observable.just(false);
                    }
                });
    }

    /**
     * Either of two KvStore flags set to "1" counts as started; unset flags read as not started.
     */
    public static boolean isLeaderboardStarted() {
        return "1".equals(KvStore.getString("cxmd_leaderboard_start", "")) || "1".equals(KvStore.getString("cxmd24_leaderboard_start", ""));
    }

    /**
     * Uses the same rule as isLeaderboardStarted, over two other flags.
     */
    public static boolean isEnterIconShown() {
        return "1".equals(KvStore.getString("mh_show_cxmd24_enter_icon", "")) ||"1".equals(KvStore.getString("mh_show_cxmd_enter_icon", ""));
    }

    public static boolean isRegisterEnded() {
        return "1".equals(KvStore.getString("cxmd_register_end", ""));
    }

    /**
     * Status 4 (in review) opens the person center. Every other value, including 5 and 6, opens
     * the register screen with that status.
     */
    public static void enterByStatus(Context context, GameRoleBean roleBean) {
        if (status != 4) {
            startRegisterActivity(context, roleBean, status);
        } else {
            startPersonCenter(context, roleBean);
        }
    }

    public static void startLeaderboardActivity(Context context) {
        Intent intent = new Intent(context, CXMDLeaderboardActivity.class);
        context.startActivity(intent);
    }

    public static void startPersonCenter(Context context, GameRoleBean gameRole) {
        Intent intent = new Intent(context, CXMDPersonCenterActivity.class);
        intent.putExtra("intentTpuid",  gameRole.tpuid);
        context.startActivity(intent);
    }

    public static void startRegisterActivity(Context context, GameRoleBean roleBean, int status) {
        Intent intent = new Intent(context, CXMDRegisterActivity.class);
        intent.putExtra("rolebean",  roleBean);
        intent.putExtra("status4flutter", status);
        context.startActivity(intent);
    }
}
