/*
 * Process-wide holder of the current game login, kept as Gson JSON in private shared preferences
 * and loaded lazily on first read. Every token, id and user getter goes through getLoginInfo, and
 * every write goes through saveLoginInfo, which replaces the in-memory copy and persists it with
 * apply. Being logged in needs both the login manager's state and a stored record. queryUser
 * refreshes the stored User from the server, and the static hooks let dialogs log off or wipe the
 * record.
 */
package com.kwai.sdk.subbus.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.kwai.sdk.OnUserQueryListener;
import com.kwai.sdk.business.common.model.UserCenterInfo;
import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.subbus.account.login.GameLoginInfo;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.bean.PassportInfo;
import com.kwai.sdk.subbus.account.login.bean.User;
import com.kwai.sdk.subbus.account.login.request.UserInfoRequest;
import com.kwai.sdk.subbus.account.usercenter.view.KwaiUserCenterActivity;
import com.kwai.sdk.subbus.touch.bean.FloatJumpBean;

/**
 * 当前账号：登录信息保存在 "ks_open_sdk" 中，下次启动用于刷新token登录
 */
public class AccountManager {
    private static final String TAG = "AccountManager";
    private static final String SP_NAME = "ks_open_sdk";
    private static final String KEY_LOGIN_INFO = "login_info";

    /**
     * Eagerly created singleton; it holds no Context itself and reads GlobalData2's context
     * whenever storage is touched.
     */
    private static final AccountManager instance = new AccountManager();

    private GameLoginInfo loginInfo;
    /**
     * Set on the first read or on any save, so storage is read at most once; a save before the
     * first read means the stored JSON is never loaded.
     */
    private boolean loaded;
    /**
     * UserInfoRequest 只弱引用回调，查询期间由这里持有
     */
    private OnUserQueryListener pendingQuery;

    public static AccountManager getInstance() {
        return instance;
    }

    public synchronized GameLoginInfo getLoginInfo() {
        // The lazy load runs once under the lock; a missing, empty or unparsable entry leaves
        // loginInfo null and is not retried.
        if (!loaded) {
            loaded = true;
            String json = GlobalData2.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                    .getString(KEY_LOGIN_INFO, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    loginInfo = new Gson().fromJson(json, GameLoginInfo.class);
                } catch (Exception e) {
                    Logger2.info(TAG, "bad stored login info");
                }
            }
        }
        return loginInfo;
    }

    public GameLoginInfo getGameLoginInfo() {
        return getLoginInfo();
    }

    public synchronized void saveLoginInfo(GameLoginInfo info) {
        loginInfo = info;
        loaded = true;
        // Storing null for the key removes the entry from shared preferences; apply writes in the
        // background, so memory is current at once while disk catches up.
        GlobalData2.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_LOGIN_INFO, info == null ? null : new Gson().toJson(info)).apply();
    }

    public synchronized void clearLoginInfo() {
        saveLoginInfo(null);
    }

    /**
     * 绑定后更新账号的用户信息
     */
    public synchronized void updateAccount(User user) {
        // Mutates the cached record in place and saves it again; nothing changes when there is no
        // record or user is null.
        GameLoginInfo info = getLoginInfo();
        if (info != null && user != null) {
            info.setUser(user);
            saveLoginInfo(info);
        }
    }

    public AccountManager getTokenStore() {
        return this;
    }

    /**
     * 绑定后服务端下发的新game token
     */
    public synchronized void saveToken(String gameToken) {
        GameLoginInfo info = getLoginInfo();
        // A null or empty token leaves the stored token unchanged.
        if (info != null && !TextUtils.isEmpty(gameToken)) {
            info.setGameToken(gameToken);
            saveLoginInfo(info);
        }
    }

    public boolean isLoggedIn() {
        // Both sources must agree: a record left after logoff, or a logged-in state with no
        // record, both count as logged out.
        return KwaiLoginManager.getInstance().isLoggedIn() && getLoginInfo() != null;
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public String getGameId() {
        GameLoginInfo info = getLoginInfo();
        // Returns "" rather than null when there is no record, so the id and token aliases below
        // never return null from this branch.
        return info == null ? "" : info.getGameId();
    }

    public String getGameToken() {
        GameLoginInfo info = getLoginInfo();
        return info == null ? "" : info.getGameToken();
    }

    public String getSdkUserId() {
        return getGameId();
    }

    public String getSdkToken() {
        return getGameToken();
    }

    public String getToken() {
        return getGameToken();
    }

    public String getUid() {
        return getGameId();
    }

    public String getOpenId() {
        return getGameId();
    }

    public String getAccessToken() {
        return getGameToken();
    }

    public User getUser() {
        GameLoginInfo info = getLoginInfo();
        return info == null ? null : info.getUser();
    }

    public User getCurrentUser() {
        return getUser();
    }

    public User getUserInfo() {
        return getUser();
    }

    /**
     * 快手用户id，未登录时为0
     */
    public long getKsUserId() {
        User user = getUser();
        // Unlike getUserId, this does not check login state, so a stored record yields its uid
        // even when the login manager reports logged out.
        return user == null ? 0 : user.getUid();
    }

    /**
     * 已登录用户的id，未登录为空串
     */
    public String getUserId() {
        User user = getUser();
        // Example: a stored user with uid 42 while the login manager is logged out gives "", while
        // getKsUserId still gives 42.
        return user == null || !isLoggedIn() ? "" : String.valueOf(user.getUid());
    }

    public PassportInfo getPassportInfo() {
        GameLoginInfo info = getLoginInfo();
        return info == null ? null : info.getPassportInfo();
    }

    /**
     * 重新拉取当前账号的用户信息，成功后保存
     */
    public void queryUser(final OnUserQueryListener listener) {
        final GameLoginInfo info = getLoginInfo();
        // Without a stored record no request is made, and onFail(-1) is reported synchronously on
        // the caller's thread.
        if (info == null) {
            if (listener != null) {
                listener.onFail(-1);
            }
            return;
        }
        // The cookies for the user_info path are set before the request so the server can identify
        // the game account.
        KwaiHttp.ins().addCookie("/game/user_info", "game_token", info.getGameToken());
        KwaiHttp.ins().addCookie("/game/user_info", "game_id", info.getGameId());
        // The wrapper clears pendingQuery on either outcome; on success it saves the new User
        // through updateAccount before forwarding, so the caller's listener already sees the
        // updated record.
        pendingQuery = new OnUserQueryListener() {
            @Override
            public void onSuccess(User user) {
                pendingQuery = null;
                updateAccount(user);
                if (listener != null) {
                    listener.onSuccess(user);
                }
            }

            @Override
            public void onFail(int errorCode) {
                pendingQuery = null;
                if (listener != null) {
                    listener.onFail(errorCode);
                }
            }
        };
        // The record's token and id are passed to UserInfoRequest as well, and pendingQuery serves
        // as its callback.
        new UserInfoRequest(info.getGameToken(), info.getGameId(), pendingQuery).execute();
    }

    /**
     * 打开用户中心，info 不为空时带上要跳转的页面
     */
    public void openUserCenter(UserCenterInfo info) {
        Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
        // Falls back to the application context when no activity is current; starting from a
        // non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is added below.
        Context context = activity != null ? activity : GlobalData2.getContext();
        Intent intent = new Intent(context, KwaiUserCenterActivity.class);
        if (info != null) {
            // The jump target is packed into a FloatJumpBean under "key_jump" for the user center
            // to read.
            intent.putExtra("key_jump", new FloatJumpBean(info.getUid(), info.getUrl()));
        }
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 防沉迷提示关闭：处于防沉迷限制中的账号退出登录
     */
    public static void onAddictionTipClosed() {
        // logoff is given null, so no completion callback is passed.
        KwaiLoginManager.getInstance().logoff(null);
    }

    /**
     * 登录错误（如封禁）确认后，清除本地账号，下次登录重新授权
     */
    public static void onLoginErrorConfirmed() {
        // Only the local record is cleared; no logout request is sent from here.
        getInstance().clearLoginInfo();
    }
}
