/*
 * Holds the app's current game role and related state in static fields, and drives logging in,
 * switching, binding and verifying roles against remote services through RxJava observables, with
 * results posted as events on the app event bus. Successful logins and binds end in
 * setCurrentRole. setCurrentRole stores the role in memory, persists its cguid and serialized
 * form, and posts RoleLoginEvent. logoutRole undoes that state. Shared state includes the current
 * and VIP GM roles, the bind condition, blocked cguids, the login gift cookie, and two caches
 * keyed "server_roleId". The methods that create dialogs or a no-argument Handler must run on the
 * main thread.
 */
package app.chat.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import app.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.config.ApiHosts;
import app.database.dao.CacheDataDao;
import app.database.dao.GameRoleDao;
import app.database.dao.XyqTokenDao;
import app.net.api.HelperApi;
import app.net.api.RoleApi;
import app.net.api.RoleStatusApi;
import app.ui.LoadingDialog;
import app.ui.dialog.DialogNormal;
import app.logging.AppLog;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;
import app.rx.RxUtils;
import app.rx.SchedulerTransformers;
import app.storage.KvStore;
import app.util.AppState;
import app.stat.StatHelper;
import app.util2.Base64Util;
import app.util2.DeviceUtil2;
import app.util2.GsonUtil2;
import app.util2.Md5Util;
import app.util2.PersonalInfoModel;
import app.util2.RSAUtils;
import image.picker.view.ImageUrlUtil;
import app.ui.toast.ToastUtil;
import app.session.SessionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import jalrotro.component.common.R;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.RoleBindConditionItem;
import jalrotro.component.common.event.RefreshRedPointEvent;
import jalrotro.component.common.event.RoleBindEvent;
import jalrotro.component.common.event.RoleCheckEvent;
import jalrotro.component.common.event.RoleListRefreshEvent;
import jalrotro.component.common.event.RoleLoginEvent;
import jalrotro.component.common.event.RoleLogoutEvent;
import jalrotro.component.common.event.RoleNoneEvent;
import jalrotro.component.common.event.ToastEvent;
import jalrotro.component.common.http.result.CodeResult;
import jalrotro.component.common.http.result.FitRoomLoginResult;
import jalrotro.component.common.http.result.GameApiResult;
import jalrotro.component.common.http.result.XiaomeiApiResult;

/**
 * Static-only helper with no instance state; every field is shared process-wide and written from
 * several callbacks, so changes to one flow (login, bind, logout) can affect the others.
 */
public class GameRoleHelper {
    private static final String TAG = "GameRoleHelper";
    /**
     * The logged-in role. Null means no role is active. This file assigns it only in
     * setCurrentRole and clears it in logoutRole, while setAvatarImg, setExtra, setTpuid and
     * setGrade mutate its fields in place.
     */
    public static GameRoleBean gameRole = null;
    /**
     * Built at most once by setVipGmRole, because later calls return early while it is non-null.
     * It is cleared only by logoutRole.
     */
    public static GameRoleBean vipGmRole = null;
    /**
     * Set by fetchBindRoles when the bind-role list loads. onBindResponse later writes a returned
     * coordinate into it through getBindCondition.
     */
    public static RoleBindConditionItem bindCondition = null;
    /**
     * 已屏蔽的角色的cguid
     */
    public static final HashSet<String> blockedCguids = new HashSet<>();
    /**
     * 登录礼包接口返回的cookie
     */
    public static String pendingSign = null;
    /**
     * Role names keyed by server + "_" + roleId, filled by fetchRoleDetail through cacheRoleName.
     * The 100 is only an initial capacity, not a size limit.
     */
    public static final HashMap<String, String> roleNameCache = new HashMap<>(100);
    /**
     * Avatar URLs under the same "server_roleId" key as roleNameCache, filled by fetchRoleDetail
     * through cacheRoleAvatar.
     */
    public static final HashMap<String, String> avatarCache = new HashMap<>(100);

    /**
     * Reset to false by logoutRole; no method here sets it to true.
     */
    public static boolean fitRoomLoaded = false;

    public static GameRoleBean getVipGmRole() {
        return vipGmRole;
    }

    public static boolean hasVipGmRole() {
        return getVipGmRole() != null;
    }

    /**
     * 重新登录缓存的角色
     */
    public static void reloginCachedRole(Context context) {
        // Returns silently, with no dialog, when getCachedRole finds nothing. Otherwise it shows a
        // non-cancelable loading dialog and calls the plain login endpoint for the cached role. On
        // code 200 the returned item is merged into that role, its token is stored, and the role
        // becomes current. Any other code posts RoleNoneEvent with the server message and code. A
        // parse failure or network error posts RoleNoneEvent(null, 0).
        try {
            GameRoleBean cachedRole = getCachedRole();
            if (cachedRole == null) {
                //没有缓存过，不处理
                return;
            }
            LoadingDialog dialog = new LoadingDialog(context, context.getString(R.string.role_login));
            dialog.setCancelable(false);
            dialog.show();

            // false selects loginRole rather than switchRole, since the role being restored is the
            // one last logged in.
            requestRoleLogin(cachedRole, false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        dialog.cancel();

                        try {
                            AppLog.logDebugScoped(TAG, s);
                            JSONObject json = new JSONObject(s);
                            int code = json.optInt("code");
                            if (code == 200) {
                                // The response item is merged into the cached bean before its
                                // token is read, so XyqTokenDao stores the token from this
                                // response.
                                GameRoleBean.parseXyqRole(cachedRole, json.optJSONObject("item"), true);
                                XyqTokenDao.insertOrUpdate(cachedRole.cguid, cachedRole.getXyqToken());
                                setCurrentRole(cachedRole);
                                EventBus.getDefault().post(new RefreshRedPointEvent());
                            } else {
                                String message = json.optString("message");
                                postRoleNoneEvent(message, code);
                            }
                        } catch (Exception e) {
                            AppLog.logErrorTrace(TAG, e);
                            postRoleNoneEvent(null, 0);
                        }

                    }, t -> {
                        dialog.cancel();
                        postRoleNoneEvent(null, 0);
                    });

        } catch (Exception e) {
            // Catches exceptions thrown while reading the cache or building the dialog; those
            // paths post no event.
            AppLog.logErrorTrace(TAG, e);
        }
    }

    /**
     * Does nothing for empty input or when a VIP GM role already exists. A role is created only
     * when item.gmStatus is true. cguid and tpuid are fixed prefixes plus the roleId, so roleId
     * "42" gives cguid "VIP_GM_CGUID42" and tpuid "VIP_GM_TPUID42".
     */
    public static void setVipGmRole(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        if (vipGmRole != null) {
            return;
        }
        AppLog.logDebugScoped(TAG, "setVipGMRoleBean : " + json);
        JSONObject jsonObject;
        try {
            // A missing "item" object leaves jsonObject null; the next line then throws inside the
            // try, and vipGmRole stays null.
            jsonObject = new JSONObject(json).optJSONObject("item");
            if (jsonObject.optBoolean("gmStatus")) {
                vipGmRole = new GameRoleBean();
                vipGmRole.userId = 1001;
                vipGmRole.avatar = jsonObject.optString("gmIcon");
                vipGmRole.roleId = jsonObject.optString("gmRoleId");
                vipGmRole.roleName = jsonObject.optString("gmName");
                vipGmRole.server = jsonObject.optString("gmServer");
                vipGmRole.cguid = "VIP_GM_CGUID" + vipGmRole.roleId;
                vipGmRole.tpuid = "VIP_GM_TPUID" + vipGmRole.roleId;
                vipGmRole.gameId = ApiHosts.gameId;
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Callers in this file pass (null, 0) when the failure carries no server message or code.
     */
    public static void postRoleNoneEvent(String message, int code) {
        EventBus.post(new RoleNoneEvent(message, code));
    }

    /**
     * An empty button text falls back to the make_sure string. The single left button has no
     * action beyond closing the dialog.
     */
    public static void showConfirmDialog(final Context context, String content, String click_text) {
        if (TextUtils.isEmpty(click_text)) {
            click_text = context.getString(R.string.make_sure);
        }
        new DialogNormal.Builder(context).setMessage(content).setLeftButton(click_text).build(true);
    }

    public static Boolean hasGameRole() {
        return gameRole != null;
    }


    public static void setAvatarImg(String avatarImg) {
        if (hasGameRole()) {
            gameRole.avatarImg = avatarImg;
        }
    }


    /**
     * Highlights roleName inside content. The only button runs listener, and the dialog cannot be
     * cancelled, so the user must press it.
     */
    public static void showRoleSwitchDialog(final Context context, String roleName, String content, DialogNormal.ButtonClickListener listener) {
        new DialogNormal.Builder(context).setMessageWithEmphasis(content, roleName).setLeftButtonAction(context.getString(R.string.mine_role_select_other), listener).build(true).setCancelable(false);
    }

    /**
     * 查询cguid是否在屏蔽列表当中
     *
     * @param cguid String
     * @return boolean
     */
    public static boolean isBlocked(String cguid) {
        // Null or empty cguids are never reported as blocked.
        if (TextUtils.isEmpty(cguid)) {
            return false;
        }
        return blockedCguids.contains(cguid);
    }

    public static void showLoginFailDialog(final Context context, String message) {
        if (TextUtils.isEmpty(message)) {
            message = context.getString(R.string.mine_role_login_fail);
        }
        // Cancel logs the account out through AccountUtil.logout(context, false, false); confirm
        // retries reloginCachedRole with the same context.
        new DialogNormal.Builder(context).setMessage(message).setLeftButtonAction(context.getString(R.string.cancel), view -> AccountUtil.logout(context, false, false)).setRightButtonAction(context.getString(R.string.make_sure), view -> {
            reloginCachedRole(context);
        }).build(true);
    }

    /**
     * Matches by tpuid first, when the current role has a non-empty tpuid. Otherwise, or when the
     * tpuids differ, both server and roleId must be non-empty on the current role and equal.
     * Example: current tpuid "", server "s1", roleId "7" against a bean with "s1"/"7" gives true.
     * A null current role or argument gives false.
     */
    public static boolean isSameRole(GameRoleBean grbean) {
        if (gameRole == null) {
            return false;
        }
        if (grbean == null) {
            return false;
        }
        if (!TextUtils.isEmpty(gameRole.tpuid) && gameRole.tpuid.equals(grbean.tpuid)) {
            return true;
        }
        return !TextUtils.isEmpty(gameRole.server) && gameRole.server.equals(grbean.server) && !TextUtils.isEmpty(gameRole.roleId) && gameRole.roleId.equals(grbean.roleId);
    }

    public static void showVerifyFailDialog(final Activity activity, GameRoleBean roleBean, String message, int verifyType) {
        // Cancel posts RoleCheckEvent for the same role. Try again restarts verifyRoleWithMkey
        // with the same verifyType, so the flow can repeat until it succeeds or the user cancels.
        new DialogNormal.Builder(activity).setMessage(message).setLeftButtonAction(activity.getString(R.string.cancel), view -> EventBus.post(new RoleCheckEvent(roleBean))).setRightButtonAction(activity.getString(R.string.try_again), view -> verifyRoleWithMkey(activity, roleBean, verifyType)).build(true);
    }

    public static boolean hasNearByMark(String cguid) {
        // Key is the cguid with "has_near_by_mark" appended; a missing key reads as false.
        return KvStore.getBoolean(cguid + "has_near_by_mark", false);
    }

    /**
     * Sends the device udid and the given xyqToken to the account service's unbindUser call on the
     * io scheduler; the caller subscribes and chooses the observe thread.
     */
    public static Observable<CodeResult> queryRoleStatus(String xyqToken) {
        String udid = DeviceUtil2.getUdid(AppState.getApplication());
        return RetrofitManager.create2(AppConfig.getAccountApiConfig(), RoleApi.class)
                .unbindUser(udid, xyqToken)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Returns its argument so a caller can assign and use the value in one expression.
     */
    public static String setPendingSign(String pendingSign) {
        GameRoleHelper.pendingSign = pendingSign;
        return pendingSign;
    }


    /**
     * Builds the login deep link from uuid, urs and sign, and targets the external activity by
     * explicit component. verifyType is the request code, so onActivityResult can tell which
     * verification returned.
     */
    public static void launchMkeyLogin(Activity activity, String uuid, String urs, String sign, int verifyType) {
        Intent intent = new Intent();
        Uri uri = Uri.parse(String.format("mkey://login?pid=xyqhelp&uuid=%s&urs=%s&sign=%s", uuid, urs, sign));
        intent.setData(uri);
        intent.setComponent(new ComponentName("com.netease.mkey", "com.netease.mkey.activity.LoginAuthActivity"));
        try {
            // When the target app is absent, startActivityForResult throws; the catch turns that
            // into a toast instead of a crash.
            activity.startActivityForResult(intent, verifyType);
        } catch (Exception e) {
            ToastUtil.show(activity, activity.getString(R.string.mine_role_mkey_not_install));
        }
    }

    /**
     * Builds the verification payload by verifyType. With 1, it holds otpUuid when uuid is
     * non-empty, otherwise otp. With 2, it holds ppc and ppcCoordinate. Any other type leaves it
     * as {}. Example: verifyType 1, uuid "" and otp "123456" give {"otp":"123456"}. The payload is
     * RSA-encrypted with the resource public key, Base64-encoded, and sent with the stored
     * role_login_token, udid, push device id and device tag.
     */
    public static Observable<String> bindGameRole(String roleId, String serverName, String otp, String ppcCoordinate, String ppc, String uuid, int verifyType) {
        RetrofitConfig config = new RetrofitConfig.Builder()
                .setConverterFactory(ScalarsConverterFactory.create())
                .setBaseUrl(ApiHosts.getXiaomeiBaseUrl())
                .build();
        String token = KvStore.getString("role_login_token", "");
        String udid = DeviceUtil2.getUdid(AppState.getApplication());
        String pushDeviceId = AppState.getAppKey();
        AppLog.logDebugScoped(TAG, "bindGameRole,PushDeviceId = " + pushDeviceId);
        JSONObject ppcJson = new JSONObject();
        try {
            if (verifyType == 1) {
                if (!TextUtils.isEmpty(uuid)) {
                    ppcJson.put("otpUuid", uuid);
                } else {
                    ppcJson.put("otp", otp);
                }
            } else if (verifyType == 2) {
                ppcJson.put("ppc", ppc);
                ppcJson.put("ppcCoordinate", ppcCoordinate);
            }
        } catch (Exception e) {
            AppLog.logErrorTrace(TAG, e);
        }
        String pulicKey = AppState.getApplication().getResources().getString(R.string.role_login_public_key);
        // Only the encrypted, Base64 form leaves the device; the plain JSON is not sent.
        String encryptOtp = Base64Util.encode(RSAUtils.encryptByPublicKey(ppcJson.toString().getBytes(), pulicKey));

        return RetrofitManager.create2(config, RoleApi.class)
                .bindRole(udid, token, roleId, serverName, encryptOtp, pushDeviceId, DeviceUtil2.deviceTag)
                .subscribeOn(Schedulers.io());
    }

    /**
     * verifyType 0 uses the bind texts; any other value uses the verification texts. Those texts
     * are the loading message and the success message passed to onBindResponse.
     */
    public static void bindRoleWithDialog(final Context context, GameRoleBean roleBean, int verifyType, String otp, String ppcCoordinate, String ppc, String uuid) {
        String mess;
        String success_mess;
        if (verifyType == 0) {
            mess = context.getString(R.string.mine_bind_role_loading);
            success_mess = context.getString(R.string.mine_success_bind);
        } else {
            mess = context.getString(R.string.mine_role_verifying);
            success_mess = context.getString(R.string.mine_role_verify_succ);
        }
        LoadingDialog dialog = new LoadingDialog(context, mess);
        dialog.show();

        // bindGameRole already subscribes on io. Results come back on the main thread, because
        // onBindResponse and onBindError touch dialogs.
        bindGameRole(roleBean.roleId, roleBean.getServer(),
                otp, ppcCoordinate, ppc, uuid, verifyType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> onBindResponse(context, dialog, roleBean, json,
                        success_mess, verifyType),
                        t -> onBindError(context, roleBean, dialog, t));
    }

    public static void clearBlockedRoles() {
        blockedCguids.clear();
    }

    /**
     * Emptying the cguid key makes getCachedRole return null even if removing the cache entry
     * failed.
     */
    public static void clearLoginCache(String cguid) {
        KvStore.put("current_login_role_cguid", "");
        CacheDataDao.remove(cguid);
    }

    /**
     * 退出角色
     */
    public static void logoutRole() {
        // Does nothing when no role is active, so vipGmRole and pendingSign are also left as they
        // are in that case.
        if (gameRole == null) {
            return;
        }
        // Must run before gameRole is nulled, because it reads the current cguid.
        clearLoginCache(gameRole.cguid);
        gameRole = null;
        pendingSign = null;
        vipGmRole = null;
        KvStore.put("fit_room_login_token", "");
        fitRoomLoaded = false;
        // loginOrSwitchRole and onBindResponse call this before setCurrentRole, so listeners
        // receive RoleLogoutEvent before RoleLoginEvent.
        EventBus.post(new RoleLogoutEvent());

    }

    /**
     * Requests a fit room token for the current role's xyqToken and stores the result item,
     * serialized to JSON, under "fit_room_login_token". Failures are only logged, no Disposable is
     * kept, and fitRoomLoaded is not changed here.
     */
    public static void loadFitRoomToken() {
        AppLog.logDebugScoped(TAG, "loadFitRoomToken");
        fetchFitRoomToken()
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(new Observer<XiaomeiApiResult<FitRoomLoginResult>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(XiaomeiApiResult<FitRoomLoginResult> result) {
                        if (result.isSuccess()) {
                            KvStore.put("fit_room_login_token", GsonUtil2.toJsonType(result.item,
                                    new TypeToken<FitRoomLoginResult>() {
                                    }));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        AppLog.logError(TAG, "loadFitRoomToken : " + t.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns null when no role is active, so callers must check before subscribing. Otherwise it
     * calls the role service's logoutRole endpoint with the current xyqToken and udid, with no
     * scheduler applied.
     */
    public static Observable<CodeResult> verifyCurrentRole() {
        GameRoleBean token = getGameRole();
        if (token != null) {
            String udid = DeviceUtil2.getUdid(AppState.getApplication());
            return RetrofitManager.create2(AppConfig.getHelperApiConfig(), RoleApi.class).logoutRole(token.getXyqToken(), udid);
        }
        return null;
    }

    /**
     * Fetches the login gift response and, on code 200, stores gameReturn.cookie as pendingSign.
     * Other codes leave pendingSign unchanged. A null body or missing gameReturn throws inside the
     * try and is only logged.
     */
    public static void loadGiftCookie() {
        AppLog.logDebugScoped(TAG, "loadGiftCookie");
        fetchGiftCookie()
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        AppLog.logDebugScoped(TAG, "loadGiftCookie,result length = " + (s == null ? 0 : s.length()));
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (200 == (jsonObject.optInt("code"))) {
                                JSONObject jObj = jsonObject.optJSONObject("gameReturn");
                                setPendingSign(jObj.optString("cookie"));
                            }
                        } catch (Exception e) {
                            AppLog.logErrorTrace(TAG, e);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        AppLog.logError(TAG, "loadGiftCookie : " + t.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 获取绑定角色列表
     */
    public static Observable<List<GameRoleBean>> fetchRoleList() {
        String udid = DeviceUtil2.getUdid(AppState.getApplication());
        return RetrofitManager.create2(AppConfig.getRoleApiConfig(), RoleApi.class)
                .getBindList(udid)
                .map(json -> {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.optInt("code") == 200) {
                            return parseRoleList(jsonObject.optJSONArray("itemList"));
                        } else {
                            String message = jsonObject.optString("message");
                            if (!TextUtils.isEmpty(message)) {
                                EventBus.post(new ToastEvent(message));
                            }
                        }
                    } catch (Exception e) {
                        AppLog.logErrorTrace(TAG, e);
                    }
                    return null;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(RxUtils.getContactScheduler())
                .doOnNext(list -> {
                    if (list != null) {
                        GameRoleDao.saveAll(list);
                    }
                });
    }

    /**
     * 角色登录
     */
    public static Observable<String> requestRoleLogin(GameRoleBean item, boolean change) {
        String udid = DeviceUtil2.getUdid(AppState.getApplication());
        String token = item.getXyqToken();
        AppLog.logDebugScoped(TAG, "loginOrSwitchRole,hasXyqToken = " + !TextUtils.isEmpty(token));
        String pushDeviceId = AppState.getAppKey();
        AppLog.logDebugScoped(TAG, "loginOrSwitchRole,PushDeviceId = " + pushDeviceId);
        Observable<String> observable;
        if (change) {
            observable = RetrofitManager.create2(AppConfig.getRoleApiConfig(), RoleApi.class).switchRole(token, udid, item.cguid, pushDeviceId);
        } else {
            observable = RetrofitManager.create2(AppConfig.getRoleApiConfig(), RoleApi.class).loginRole(token, udid, item.cguid, pushDeviceId);
        }
        return observable;

    }

    /**
     * Reads the last logged-in cguid, then that cguid's cached JSON written by saveRoleCache. It
     * returns null for an empty key, a missing entry or JSON that fails to parse. The round trip
     * works only while GameRoleBean.toString yields JSON that parseJsonToBean accepts.
     */
    public static GameRoleBean getCachedRole() {
        String key = KvStore.getString("current_login_role_cguid", "");
        AppLog.logDebugScoped(TAG, "getCacheRole key: " + key);
        if (!TextUtils.isEmpty(key)) {
            String value = CacheDataDao.get(key);
            if (!TextUtils.isEmpty(value)) {
                try {
                    JSONObject json = new JSONObject(value);
                    return GameRoleBean.parseJsonToBean(json);
                } catch (Exception e) {
                    AppLog.logErrorTrace(TAG, e);
                }
            }
        }
        return null;
    }


    /**
     * Uses the switch endpoint when item is not the current role, and reports ChangeRole "0"
     * before the request. On code 200 it logs out the old role, merges the response into item,
     * stores its token, makes it current and posts RoleBindEvent(TYPE_FINISH). A non-200 code
     * shows the server message with a button that posts RoleListRefreshEvent. A network error and
     * a response that fails to parse both show the network_failed dialog, but only the non-200 and
     * network-error paths report ChangeRole "2", and only when switching.
     */
    public static void loginOrSwitchRole(final Context context, GameRoleBean item, int bidType) {
        LoadingDialog dialog = new LoadingDialog(context, context.getString(R.string.role_login));
        dialog.show();
        boolean change = !isSameRole(item);
        AppLog.logDebugScoped(TAG, "loginOrSwitchRole,change = " + change);
        if (change) {
            reportRoleChange("0", item);
        }
        requestRoleLogin(item, change)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    dialog.dismiss();
                    try {
                        JSONObject jobj = new JSONObject(json);
                        int retCode = jobj.optInt("code");
                        if (retCode == 200) {
                            // Clears the previous role's cache and state before the new one is
                            // set; running it after setCurrentRole would wipe the new role.
                            logoutRole();
                            GameRoleBean.parseXyqRole(item, jobj.optJSONObject("item"), true);
                            XyqTokenDao.insertOrUpdate(item.cguid, item.getXyqToken());
                            setCurrentRole(item);

                            EventBus.post(new RoleBindEvent(RoleBindEvent.TYPE_FINISH));
                        } else {
                            String message = jobj.optString("message");
                            showRoleSwitchDialog(context, item.roleName, message, v -> EventBus.post(new RoleListRefreshEvent()));
                            if (change) {
                                reportRoleChange("2", item);
                            }
                        }

                    } catch (Exception e) {
                        AppLog.logErrorTrace(TAG, e);
                        showConfirmDialog(context, context.getString(R.string.network_failed), null);
                    }
                }, t -> {
                    dialog.dismiss();
                    if (change) {
                        reportRoleChange("2", item);
                    }
                    showConfirmDialog(context, context.getString(R.string.network_failed), null);
                });
    }

    /**
     * 获取缓存的角色头像
     *
     * @param server String
     * @param roleId String
     * @return String
     */
    public static String getCachedAvatar(String server, String roleId) {
        // Looks up server + "_" + roleId, so server "s1" and roleId "7" read key "s1_7". It
        // returns null when nothing was cached by fetchRoleDetail.
        return avatarCache.get(server + "_" + roleId);
    }

    /**
     * 登录MKey
     */
    public static Observable<String> requestRoleVerify(String roleId, String mKey, String xyqToken, String timestamp) {
        String mkeyStr = Md5Util.md5(mKey);
        String addZero = "";
        if (timestamp != null) {
            int count = timestamp.length();
            if (count >= 10) {
                addZero = timestamp.substring(0, 10);
            } else {
                for (; count < 10; count++) {
                    addZero += "0";
                }
            }
        }
        mkeyStr += addZero;
        mkeyStr += roleId;
        String pulicKey = AppState.getApplication().getResources().getString(R.string.role_login_public_key);
        String encryptOtp = Base64Util.encode(RSAUtils.encryptByPublicKey(mkeyStr.getBytes(), pulicKey));

        String udid = DeviceUtil2.getUdid(AppState.getApplication());
        return RetrofitManager.create2(AppConfig.getRoleApiConfig(), RoleApi.class)
                .loginWY(udid, encryptOtp, xyqToken, timestamp)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取缓存的角色名称
     *
     * @param server String
     * @param roleId String
     * @return String
     */
    public static String getCachedRoleName(String server, String roleId) {
        return roleNameCache.get(server + "_" + roleId);
    }

    /**
     * Logs the error when present, then closes the dialog. A failure while cancelling is caught so
     * the fail dialog and the BindRole failure report ("1", "2") still happen.
     */
    public static void onBindError(Context context, GameRoleBean roleBean, LoadingDialog dialog, Throwable e) {
        if (e != null) {
            AppLog.logErrorTrace(TAG, e);
        }
        try {
            dialog.cancel();
        } catch (Exception e1) {
            AppLog.logErrorTrace(TAG, e1);
        }
        showConfirmDialog(context, context.getString(R.string.mine_bind_fail), null);
        reportBindEvent("1", "2", roleBean);
    }

    /**
     * 获得角色对象信息
     *
     * @return GameRoleBean
     */
    public static GameRoleBean getGameRole() {
        return gameRole;
    }

    /**
     * Handles a bind or verify response on the main thread. A missing "code" throws, and the catch
     * shows the fail dialog with the default bind_fail text. Code 701 shows the server message
     * with a button to the role selection route and returns without a report. Other non-200 codes
     * show a retry dialog or a plain confirm, then report failure. Code 200 logs out the old role,
     * shows success, reloads the block list, stores the new xyqToken, makes the bean current and
     * clears role_login_token. When json is null, nothing happens.
     */
    public static void onBindResponse(Context context, LoadingDialog dialog, GameRoleBean bean, String json, String success, int verifyType) {
        String mess = context.getString(R.string.mine_bind_fail);
        if (json != null) {
            try {
                JSONObject jobj = new JSONObject(json);
                int retCode = jobj.getInt("code");
                mess = jobj.optString("message");
                if (retCode != 200) {
                    dialog.dismiss();
                    if (retCode == 701) {
                        new DialogNormal.Builder(context).setMessage(mess).setLeftButtonAction("\u53bb\u89e3\u7ed1", view -> {
                            ARouter.getInstance().build("/mine/SelectRole").navigation();
                        }).build(true);
                        return;
                    } else {
                        JSONObject gameReturn = jobj.optJSONObject("gameReturn");
                        if (gameReturn == null) {
                            showConfirmDialog(context, mess, null);
                        } else {
                            // The code nested in gameReturn decides whether the user may retry,
                            // rather than the top-level code.
                            int ppcCode = gameReturn.optInt("code");
                            if (verifyType == 2) {
                                String ppcCoordinate = gameReturn.optString("coordinate");
                                if (!TextUtils.isEmpty(ppcCoordinate)) {
                                    // Keeps the coordinate returned for verifyType 2 in
                                    // bindCondition.
                                    getBindCondition().ppcCoordinate = ppcCoordinate;
                                }
                            }
                            // && binds tighter than ||, so retry is offered only for the pairs
                            // (verifyType 1, code 480) and (verifyType 2, code 493).
                            if (verifyType == 1 && ppcCode == 480 || verifyType == 2 && ppcCode == 493) {
                                new DialogNormal.Builder(context).setMessage(mess).setLeftButton(context.getString(R.string.cancel)).setRightButtonAction(context.getString(R.string.try_again), view -> {
                                    EventBus.post(new RoleCheckEvent(bean));
                                }).build(true);
                            } else {
                                showConfirmDialog(context, mess, null);
                            }
                        }
                    }
                    reportBindEvent("1", "2", bean);
                    return;
                }
                logoutRole();
                mess = success;
                dialog.setMessage(success);
                dialog.showSuccess();

                JSONObject item = jobj.optJSONObject("item");
                String xyqToken = item.optString("xyqToken");
                // The list is cleared first because loadBlockList only adds, so entries from the
                // previous role would otherwise remain.
                clearBlockedRoles();
                loadBlockList(item.optJSONArray("cityChatBlockList"));
                XyqTokenDao.insertOrUpdate(bean.cguid, xyqToken);
                bean.setXyqToken(xyqToken);
                setCurrentRole(bean);
                // The bind token is emptied after a successful bind, so the next bind or verify
                // reads an empty role_login_token until something stores a new one.
                KvStore.put("role_login_token", "");
                reportBindEvent("1", "1", bean);
                // The success state stays on screen for 1000 ms before the dialog closes and
                // RoleBindEvent(TYPE_FINISH) is posted. The Handler uses the calling thread's looper, so
                // this must run on the main thread.
                new Handler().postDelayed(() -> {
                    dialog.dismiss();
                    EventBus.post(new RoleBindEvent(RoleBindEvent.TYPE_FINISH));
                }, 1000);
                return;
            } catch (Exception e) {
                AppLog.logErrorTrace(TAG, e);
            }
            showConfirmDialog(context, mess, null);
            reportBindEvent("1", "2", bean);
        }
    }

    /**
     * Returns a new empty bean when no role is active, so callers can read fields without null
     * checks; writes to that bean are not kept anywhere.
     */
    public static GameRoleBean getCurrentRoleOrEmpty() {
        return gameRole == null ? new GameRoleBean() : gameRole;
    }

    public static GameRoleBean getCurrentRole() {
        return getCurrentRoleOrEmpty();
    }

    /**
     * A null array gives an empty list; otherwise elements are parsed in array order, one bean per
     * index.
     */
    public static List<GameRoleBean> parseRoleList(JSONArray jsonArr) {
        List<GameRoleBean> list = new ArrayList<>();
        if (jsonArr != null) {
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonObj = jsonArr.optJSONObject(i);
                GameRoleBean roleBean = GameRoleBean.parseJsonToBean(jsonObj);
                list.add(roleBean);
            }
        }
        return list;
    }

    /**
     * Uses the current role's token, or an empty bean's when none is active, with the raw String
     * converter. No scheduler is applied; loadGiftCookie adds one.
     */
    public static Observable<String> fetchGiftCookie() {
        RetrofitConfig config = new RetrofitConfig.Builder().setBaseUrl(ApiHosts.getXiaomeiBaseUrl()).setConverterFactory(ScalarsConverterFactory.create()).build();
        String token = getCurrentRoleOrEmpty().getXyqToken();
        return RetrofitManager
                .create2(config, RoleApi.class)
                .getLoginGift(token, DeviceUtil2.getUdid(AppState.getApplication()));
    }

    /**
     * 上报角色绑定有关事件
     *
     * @param eventType String
     * @param result    String
     * @param bean      GameRoleBean
     */
    public static void reportBindEvent(String eventType, String result, GameRoleBean bean) {
        HashMap<String, String> keyValueMap = new HashMap<>();
        keyValueMap.put("act_type", eventType);
        keyValueMap.put("bind_result", result);
        if (bean != null) {
            keyValueMap.put("bind_cgid", bean.cguid);
            keyValueMap.put("bind_role_id", bean.roleId);
            keyValueMap.put("bind_role_server", bean.server);
            keyValueMap.put("bind_role_grade", bean.grade);
            keyValueMap.put("bind_role_name", bean.roleName);
        }
        StatHelper.reportWithMap("BindRole", keyValueMap);
    }

    /**
     * mkey校验角色
     */
    public static void verifyRoleWithMkey(final Activity activity, GameRoleBean roleBean, int verifyType) {
        LoadingDialog dialog = new LoadingDialog(activity, activity.getString(R.string.mine_role_verifying));
        // A failure to show the loading dialog is ignored so the request still runs.
        try {
            dialog.show();
        } catch (Exception e) {

        }

        String token = KvStore.getString("role_login_token", "");
        String udid = DeviceUtil2.getUdid(AppState.getApplication());
        RetrofitManager.create2(AppConfig.getHelperApiConfig(), RoleApi.class)
                .getOtpServerParam(udid, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    dialog.dismiss();
                    if (result.isOk()) {
                        KvStore.put("role_bind_mkey_uuid", result.item.uuid);
                        String userId = AccountUtil.getValidAccount();
                        launchMkeyLogin(activity, result.item.uuid, userId, result.item.sign, verifyType);
                    } else {
                        showVerifyFailDialog(activity, roleBean, result.message, verifyType);
                    }
                }, e -> {
                    dialog.dismiss();
                    showVerifyFailDialog(activity, roleBean, activity.getString(R.string.mine_role_mkey_auto_verify_fail), verifyType);
                });

    }

    /**
     * 角色切换上报
     *
     * @param status String
     * @param roleBean  GameRoleBean
     */
    public static void reportRoleChange(String status, GameRoleBean roleBean) {
        if (roleBean == null) {
            return;
        }
        HashMap<String, String> keyValueMap = new HashMap<>();
        keyValueMap.put("after_role_id", roleBean.roleId);
        keyValueMap.put("after_cguid", roleBean.cguid);
        keyValueMap.put("after_role_server", roleBean.server);
        keyValueMap.put("after_role_menpai", roleBean.getSchool());
        keyValueMap.put("after_role_name", roleBean.roleName);
        keyValueMap.put("after_role_grade", roleBean.grade);
        keyValueMap.put("change_result", status);
        StatHelper.reportWithMap("ChangeRole", keyValueMap);
    }

    /**
     * Null until fetchBindRoles has parsed a code-200 response.
     */
    public static RoleBindConditionItem getBindCondition() {
        return bindCondition;
    }

    /**
     * On an ok result, stamps the requested server and roleId onto the item and caches its name
     * and avatar under "server_roleId". The item is emitted whether or not the result was ok. The
     * map runs on the io thread, since no observeOn precedes it.
     */
    public static Observable<GameRoleBean> fetchRoleDetail(String server, String roleId) {
        RetrofitConfig config = AppConfig.getHelperApiConfig();
        String udid = DeviceUtil2.getUdid(AppState.getApplication());
        return RetrofitManager.create2(config, RoleStatusApi.class)
                .getRoleSimpleInfoItem(AppConfig.getAppId(), udid, server, roleId)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                    if (result.isOk()) {
                        result.item.server = server;
                        result.item.roleId = roleId;
                        cacheRoleName(server, roleId, result.item.getRoleName());
                        cacheRoleAvatar(server, roleId, result.item.avatar);
                    }
                    return result.item;
                });
    }

    /**
     * Adds each element's cguid, or "" when the field is missing, to blockedCguids without
     * clearing it. A non-object element throws at getJSONObject, which stops the loop while
     * keeping the cguids already added.
     */
    public static void loadBlockList(JSONArray jsonArr) {
        if (jsonArr != null) {
            int size = jsonArr.length();
            try {
                for (int i = 0; i < size; i++) {
                    String cguid = jsonArr.getJSONObject(i).optString("cguid");
                    blockedCguids.add(cguid);
                }
            } catch (Exception e) {
                AppLog.logErrorTrace("setBlockList", e);
            }
        }
    }

    /**
     * 动态加载绑定角色
     *
     * @param roleId String
     * @param server String
     * @return Observable<List<GameRoleBean>>
     */
    public static Observable<List<GameRoleBean>> fetchBindRoles(String roleId, String server) {
        String udid = DeviceUtil2.getUdid(AppState.getApplication());
        return RetrofitManager.create2(AppConfig.getRoleApiConfig(), RoleApi.class)
                .getRoleList(udid, roleId, server)
                .map(json -> {
                    try {
                        JSONObject jobj = new JSONObject(json);
                        int code = jobj.optInt("code");
                        if (code == 200) {
                            RoleBindConditionItem item = RoleBindConditionItem.parseFromJson(jobj.optJSONObject("item"));
                            setBindCondition(item);
                            return parseRoleList(jobj.optJSONArray("itemList"));
                        }
                    } catch (Exception e) {
                        AppLog.logErrorTrace(TAG, e);
                    }
                    return null;
                });
    }

    /**
     * Writes the pair that getCachedRole reads back: the cguid under "current_login_role_cguid",
     * and the bean's toString under that cguid in CacheDataDao.
     */
    public static void saveRoleCache(GameRoleBean roleBean) {
        KvStore.put("current_login_role_cguid", roleBean.cguid);
        CacheDataDao.put(roleBean.cguid, roleBean.toString());
    }

    public static void setExtra(String extra) {
        if (gameRole != null) {
            gameRole.extra = extra;
        }
    }

    /**
     * Emits the role's own tpuid when it is non-empty. Otherwise the current role is looked up by
     * its xyqToken, and any other role by server and roleId. A lookup that finds a tpuid also
     * writes it into roleItem; failed lookups emit "".
     */
    public static Observable<String> getTpuid(GameRoleBean roleItem) {
        return RxUtils.fromCallable(() -> {
            if (roleItem != null && !TextUtils.isEmpty(roleItem.tpuid)) {
                return roleItem.tpuid;
            }
            return "";
        }).flatMap(tpuid -> {
            if (!TextUtils.isEmpty(tpuid)) {
                return Observable.just(tpuid);
            } else {
                // isSameRole decides which service is asked, because an xyqToken is only used here
                // for the role currently logged in.
                if (isSameRole(roleItem)) {
                    return fetchRoleByXyqToken(roleItem.getXyqToken())
                            .map(result -> {
                                if (result.isSuccess() && result.item != null &&
                                        !TextUtils.isEmpty(result.item.tpuid)) {
                                    roleItem.tpuid = result.item.tpuid;
                                    AppLog.logDebugScoped(TAG, "getTpuidByXyqToken,tpuid = " + roleItem.tpuid);
                                    return TextUtils.isEmpty(roleItem.tpuid) ? "" : roleItem.tpuid;
                                }
                                return "";
                            });
                } else {
                    return fetchRoleByServer(roleItem.server, roleItem.roleId)
                            .map(result -> {
                                if (result.isSuccess() && result.data != null && !TextUtils.isEmpty(result.data.tpuid)) {
                                    roleItem.tpuid = result.data.tpuid;
                                    AppLog.logDebugScoped(TAG, "getTpuidByServerIdAndRoleId,tpuid = " + roleItem.tpuid);
                                    return TextUtils.isEmpty(roleItem.tpuid) ? "" : roleItem.tpuid;
                                }
                                return "";
                            });
                }
            }
        });
    }

    /**
     * A later call for the same server and roleId replaces the earlier URL.
     */
    public static void cacheRoleAvatar(String server, String roleId, String avatarUrl) {
        avatarCache.put(server + "_" + roleId, avatarUrl);
    }

    /**
     * Returns "" only when no role is active; otherwise it returns the current role's field as
     * stored.
     */
    public static String getCurrentTpuid() {
        if (gameRole != null) {
            return gameRole.tpuid;
        }
        return "";
    }

    public static void cacheRoleName(String server, String roleId, String roleName) {
        roleNameCache.put(server + "_" + roleId, roleName);
    }

    /**
     * Uses the game API host and a lenient Gson converter, which accepts slightly malformed JSON.
     * No scheduler is applied.
     */
    public static Observable<GameApiResult<GameRoleBean>> fetchRoleByServer(String serverName,
                                                                            String roleId) {
        RetrofitConfig config = new RetrofitConfig.Builder()
                .setBaseUrl(ApiHosts.getGameApiBaseUrl())
                .setConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build();
        return RetrofitManager.create2(config, HelperApi.class).getUserIdByCharacter(serverName, roleId);
    }

    /**
     * Same lenient Gson setup as fetchRoleByServer, but against the other base URL, sending the
     * xyqToken and device udid.
     */
    public static Observable<XiaomeiApiResult<GameRoleBean>> fetchRoleByXyqToken(String xyqToken) {
        RetrofitConfig config = new RetrofitConfig.Builder()
                .setBaseUrl(ApiHosts.getXiaomeiBaseUrl())
                .setConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build();
        return RetrofitManager.create2(config, HelperApi.class).getTpuid(xyqToken, DeviceUtil2.getUdid(AppState.getApplication()));
    }

    /**
     * Ignores empty values and does nothing with no active role, so an existing tpuid is never
     * blanked here.
     */
    public static void setTpuid(String tpuid) {
        if (!TextUtils.isEmpty(tpuid) && hasGameRole()) {
            gameRole.tpuid = tpuid;
        }
    }

    /**
     * Same guards as setTpuid: empty grades and a missing role leave state unchanged.
     */
    public static void setGrade(String grade) {
        if (!TextUtils.isEmpty(grade) && hasGameRole()) {
            gameRole.grade = grade;
        }
    }

    /**
     * A null bean is ignored. gameRole is assigned first, so the persistence, session cguid,
     * RoleLoginEvent listeners and getCurrentRoleOrEmpty below all see the new role. The personal
     * info model then takes the role's xyqToken as appId and the udid as appKey before uploading a
     * "login" event with 0.0 and 0.0.
     */
    public static void setCurrentRole(GameRoleBean roleBean) {
        if (roleBean != null) {
            AppLog.logDebugScoped(TAG, "setGameRoleBean : " + roleBean);
            gameRole = roleBean;
            saveRoleCache(roleBean);
            SessionHelper.setCguid(gameRole.cguid);
            EventBus.post(new RoleLoginEvent());
            PersonalInfoModel.appId = getCurrentRoleOrEmpty().getXyqToken();
            PersonalInfoModel.appKey = DeviceUtil2.getUdid(AppState.getApplication());
            PersonalInfoModel.uploadEvent("login", 0.0, 0.0);
        }
    }

    public static void setBindCondition(RoleBindConditionItem item) {
        bindCondition = item;
    }

    /**
     * Sends the current role's token, or an empty bean's when none is active, to the fit room
     * login call using the lenient Gson converter; loadFitRoomToken subscribes on its io
     * transformer.
     */
    public static Observable<XiaomeiApiResult<FitRoomLoginResult>> fetchFitRoomToken() {
        RetrofitConfig config = new RetrofitConfig.Builder()
                .setBaseUrl(ApiHosts.getXiaomeiBaseUrl())
                .setConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build();
        String token = getCurrentRoleOrEmpty().getXyqToken();
        return RetrofitManager.create2(config, RoleApi.class)
                .loginFitRoom(token, DeviceUtil2.getUdid(AppState.getApplication()));
    }

    /**
     * Navigates to the /mine/SelectRoleToBind route, passing the argument as the "server" string
     * extra.
     */
    public static void openSelectRole(String roleId) {
        ARouter.getInstance().build("/mine/SelectRoleToBind").withString("server", roleId).navigation();
    }

    /**
     * Hides the icon and returns without a click listener when the tpuid equals the official tpuid
     * or is special per ApiHosts. Otherwise it loads the bean's medal icon URL and makes a click
     * open the /mine/MyGrade route. An empty tpuid always takes the load path.
     */
    public static void setMedalIcon(Context context, GameRoleBean roleBean, ImageView imgMedalFlag) {
        AppLog.logDebugScoped(TAG, "setMedalIcon : " + roleBean.toString());
        if (!TextUtils.isEmpty(roleBean.tpuid)) {
            if (roleBean.tpuid.equals(ApiHosts.getOfficialTpuid())) {
                imgMedalFlag.setVisibility(View.GONE);
                return;
            } else if (ApiHosts.isSpecialTpuid(roleBean.tpuid)) {
                imgMedalFlag.setVisibility(View.GONE);
                return;
            }
        }
        String medalIconUrl = roleBean.getMedalIconUrl();
        AppLog.logDebugScoped(TAG, "medalIconUrl : " + medalIconUrl);
        ImageUrlUtil.loadImage(context, medalIconUrl, imgMedalFlag, 0);
        imgMedalFlag.setOnClickListener(v -> {
            AppLog.logDebugScoped(TAG, "MedalIcon onClick");
            ARouter.getInstance()
                    .build("/mine/MyGrade")
                    .navigation();
        });
    }
}
