/*
 * Coordinates the SDK's login, account switching and logoff around one shared `loginStatus` and
 * one `loginCallback` per attempt. Public entry points first pass `validateLoginRequest`, which
 * installs a fresh `LoginCallback`. The flow then either sends a token request directly
 * (`startTokenLogin`) or checks permissions and falls back to the on-screen login view
 * (`startRealLogin`). Request code reports back through `onLoginSuccess` or `onLoginFail`, keyed
 * by the callback's `listenerId`. Successful responses run through an interceptor chain before the
 * account is saved and the caller hears success. Status changes are pushed to registered listeners
 * on the main thread.
 */
package com.kwai.sdk.subbus.account.login;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.kwai.component.activity.HandleOAuthCallbackActivity;
import com.kwai.sdk.InnerSdk;
import com.kwai.sdk.OnLoginResultListener;
import com.kwai.sdk.OnLogoffResultListener;
import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.sdk.business.notify.FloatRedDotManager;
import com.kwai.sdk.business.notify.TouchEventManager;
import com.kwai.sdk.base.KwaiErrorCode;
import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.GameListenerManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.KwaiActivityLifecycleListener;
import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.permission.KwaiPermissionRequestActivity;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.PermissionUtil;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.combus.view.FrameViewContainer;
import com.kwai.sdk.combus.view.floatview.FloatView;
import com.kwai.sdk.subbus.account.AccountManager;
import com.kwai.sdk.subbus.account.login.bean.AccountModel;
import com.kwai.sdk.subbus.account.login.bean.LoginResponse;
import com.kwai.sdk.subbus.account.login.intercept.AddictionIntercept;
import com.kwai.sdk.subbus.account.login.intercept.CertificationIntercept;
import com.kwai.sdk.subbus.account.login.intercept.InterceptCallback;
import com.kwai.sdk.subbus.account.login.intercept.InterceptorChain;
import com.kwai.sdk.subbus.account.login.intercept.LoginAccountDeleteInterceptor;
import com.kwai.sdk.subbus.account.login.intercept.LoginBindInterceptor;
import com.kwai.sdk.subbus.account.login.intercept.PassportInfoIntercept;
import com.kwai.sdk.subbus.account.login.intercept.UserInfoIntercept;
import com.kwai.sdk.subbus.account.login.listeners.ILoginStatusChangeListener;
import com.kwai.sdk.subbus.account.login.listeners.LoginListener;
import com.kwai.sdk.subbus.account.login.listeners.OAuthCallbackHandler;
import com.kwai.sdk.subbus.account.login.request.AuthCodeLoginRequest;
import com.kwai.sdk.subbus.account.login.request.LogoutRequest;
import com.kwai.sdk.subbus.account.login.request.RefreshTokenLoginRequest;
import com.kwai.sdk.subbus.account.login.view.KwaiLoginView;
import com.kwai.sdk.subbus.account.usercenter.view.KwaiUserCenterActivity;
import com.kwai.sdk.subbus.gamelive.IGameLive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KwaiLoginManager {

    /**
     * Created eagerly, so the constructor's OAuth handler registration happens on the first
     * `getInstance()` call.
     */
    private static final KwaiLoginManager instance = new KwaiLoginManager();
    /**
     * Interceptors are added in a fixed order in the constructor, and `onLoginSuccess` runs every
     * response through them before saving.
     */
    private final InterceptorChain interceptorChain;
    /**
     * A copy-on-write list lets main-thread notification loops iterate while listeners are added
     * or removed from other threads.
     */
    private final List<ILoginStatusChangeListener> loginStatusListeners;
    /**
     * Values used by this class: 0 starts out and is restored after logoff or a failed non-view
     * login, 1 is set when a non-view login is accepted, 2 is set on success, and 4 is set while
     * logging off.
     */
    private volatile int loginStatus;//1 登录中 2 已登录
    /**
     * Tracks the attempt in progress; it is null when idle, and request results whose id does not
     * match it are dropped.
     */
    private LoginCallback loginCallback;
    /**
     * Step listener for the refresh-token request that `startRealLogin` starts; its error path
     * falls back to showing the login view.
     */
    private LoginListener loginStepCallback;
    private LogoffCallback logoffCallback;

    private KwaiLoginManager() {
        loginStatus = 0;
        loginStatusListeners = new CopyOnWriteArrayList<>();
        interceptorChain = new InterceptorChain();
        interceptorChain.addInterceptor(new LoginAccountDeleteInterceptor());
        interceptorChain.addInterceptor(new LoginBindInterceptor());
        interceptorChain.addInterceptor(new CertificationIntercept());
        interceptorChain.addInterceptor(new AddictionIntercept());
        interceptorChain.addInterceptor(new UserInfoIntercept());
        interceptorChain.addInterceptor(new PassportInfoIntercept());
        // Routes OAuth results received by `HandleOAuthCallbackActivity` to
        // `OAuthCallbackHandler`.
        HandleOAuthCallbackActivity.setOAuthCallback(new OAuthCallbackHandler());
    }

    public static KwaiLoginManager getInstance() {
        return instance;
    }

    /**
     * `loginStatus` is read inside each posted runnable, so listeners receive the value current
     * when the runnable runs, not when this method was called.
     */
    private void notifyLoginStatusChanged() {
        for (final ILoginStatusChangeListener listener : loginStatusListeners) {
            KwaiUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onLoginStatusChange(loginStatus);
                }
            });
        }
    }

    /**
     * Picks between showing the login view and a silent refresh-token login, based on the saved
     * account. It is called after permission checks, possibly later from the permission callback.
     */
    private void startRealLogin() {
        Logger2.info("KwaiLoginManager", " real login");
        GameLoginInfo gameLoginInfo = AccountManager.getInstance().getLoginInfo();
        if (gameLoginInfo == null) {
            // With no saved account, the plain login view is shown.
            showLoginViewInternal(false);
        } else if (needsReauthorization(gameLoginInfo)) {
            // The saved scope no longer covers the current feature list, so the view is shown with
            // `EXTRA_CODE` 3002 set (see `showLoginViewInternal`).
            showLoginViewInternal(true);
        } else {
            // Attempts started by `loginWithView` have `refreshLogin` set, so they always reach
            // the view here even when a refresh token exists. Only non-view logins with a stored
            // token try the silent refresh.
            if (gameLoginInfo.getRefreshToken() == null
                || TextUtils.isEmpty(gameLoginInfo.getRefreshToken())
                || loginCallback != null && loginCallback.isRefreshLogin()) {
                showLoginViewInternal(false);
                return;
            }
            EventTracker.trackClickLoginType(13);//刷新token登录
            // The permission callback may call this after the attempt's callback was cleared;
            // without a callback there is nobody to report to, so nothing is sent.
            if (loginCallback == null) {
                return;
            }
            // The account is stored on the callback so that `onLoginSuccess` can copy its scope
            // for a refresh-token login.
            loginCallback.setAccount(gameLoginInfo);
            loginStepCallback = new LoginListener() {
                @Override
                public boolean onLoginError(int errorCode) {
                    Logger2.info("KwaiLoginManager", " refresh token error : " + errorCode);
                    // A failed refresh is not reported to the caller; the user is sent to the
                    // login view instead, which keeps the same `listenerId`.
                    showLoginViewInternal(false);
                    return false;
                }

                @Override
                public void onLoginFinish(boolean hasNextStep) {
                    Logger2.info("KwaiLoginManager", " loginFinish hasNextStep: " + hasNextStep);
                }
            };
            new RefreshTokenLoginRequest(loginCallback.listenerId, loginStepCallback).execute();
        }
    }

    public boolean isLoginPending() {
        return loginStatus == 1;
    }

    /**
     * Despite its name, this only proceeds when already logged in; otherwise it reports code "50"
     * through the game-live plugin. When logged in, it opens the login view for the current
     * activity.
     */
    public void showLoginView() {
        if (!isLoggedIn()) {
            PluginManager.getPlugin(IGameLive.class).startLiveFail("50", "Not login!");
        } else {
            KwaiUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Activity currentActivity = ActivityLifecycleManager.getInstance().getCurrentActivity();
                    if (currentActivity == null) {
                        Logger2.info("KwaiLoginManager", " currentForegroundActivity is null");
                        PluginManager.getPlugin(IGameLive.class).startLiveFail("48", "Not attach activity!");
                        return;
                    }
                    if (currentActivity.isFinishing()) {
                        Logger2.info("KwaiLoginManager", " currentForegroundActivity is finish ing : " + currentActivity);
                        // Reposts the same runnable every 500 ms while the activity is finishing,
                        // with no retry count.
                        KwaiUtils.postToMainDelayed(this, 500);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // Fixed extras: `oauthType` 1, `listenerId` 0 (no `LoginCallback` id) and
                    // `EXTRA_CODE` 3002.
                    bundle.putInt("oauthType", 1);
                    bundle.putLong("listenerId", 0);
                    bundle.putInt("EXTRA_CODE", 3002);
                    KwaiLoginView loginView = new KwaiLoginView(currentActivity, bundle);
                    FrameViewContainer.getCurrent().addFrame(currentActivity, loginView);
                }
            });
        }
    }

    /**
     * Run after a login passes all interceptors: refreshes the red-dot state, tells the touch
     * manager, then shows the floating view.
     */
    private void showFloatAfterLogin() {
        FloatRedDotManager.getInstance().refreshNow(true);
        TouchEventManager.getInstance().onLoginSuccess();
        FloatView.showFloatView();
    }

    /**
     * Non-view login: validates with `fromLoginView` false (which marks status 1), then goes
     * straight to token requests without the permission step.
     */
    public final synchronized void login(OnLoginResultListener onLoginResultListener) {
        loginWithViewInternal(onLoginResultListener, false);
    }


    /**
     * Returns the scope captured when the current attempt started, or the live feature list when
     * no attempt exists or its scope is empty.
     */
    public String getLoginScope() {
        return loginCallback != null && !TextUtils.isEmpty(loginCallback.getScope()) ? loginCallback.getScope() : GlobalData2.getFeatureList();
    }

    public boolean isLoggedIn() {
        return loginStatus == 2;
    }

    /**
     * Validation must come first because it installs the `loginCallback` used later. If
     * permissions are being requested, the login resumes from the permission callback instead of
     * here.
     */
    private void loginInternal(OnLoginResultListener onLoginResultListener, boolean fromLoginView) {
        if (!validateLoginRequest(onLoginResultListener, fromLoginView)) {
            return;
        }
        if (!ensurePermissions()) {
            return;
        }
        startRealLogin();
    }

    /**
     * Account-switch path: validates with `fromLoginView` true, which requires being logged in and
     * marks the callback as a refresh login.
     */
    public final synchronized void loginWithView(OnLoginResultListener onLoginResultListener) {
        loginInternal(onLoginResultListener, true);
    }

    private void loginWithViewInternal(OnLoginResultListener onLoginResultListener, boolean fromLoginView) {
        EventTracker.trackClickLoginType(14);
        if (!validateLoginRequest(onLoginResultListener, fromLoginView)) {
            return;
        }
        startTokenLogin();
    }

    public final synchronized void loginAfterPrivacy(OnLoginResultListener listener) {
        // Records privacy consent before the normal non-view flow, so the login runs only after
        // consent is stored.
        InnerSdk.setPrivacyAgree();
        loginInternal(listener, false);
    }

    /**
     * Returns true only after installing a new `LoginCallback`. Every rejection except a null
     * listener reports its code to the listener and leaves state unchanged.
     */
    private boolean validateLoginRequest(OnLoginResultListener listener, boolean fromLoginView) {
        if (listener == null) {
            Logger2.debug("KwaiLoginManager", "onLoginResultListener is null");
            return false;
        } else if (loginStatus == 1 || loginStatus == 4) {
            listener.onFail(-10000);
            return false;
        } else if (loginStatus == 0 && fromLoginView) {
            listener.onFail(-10009);
            return false;
        } else if (loginStatus == 2 && !fromLoginView && !needsReauthorization(AccountManager.getInstance().getLoginInfo())) {
            ToastUtils.showToast(GlobalData2.getContext(), "已登录");
            listener.onFail(-10008);
            return false;
        } else if (loginCallback != null && loginCallback.refreshLogin && fromLoginView) {
            listener.onFail(-10000);
            return false;
        } else {
            // Replaces any earlier callback, so results carrying the old `listenerId` are ignored
            // from here on. The feature list is captured now as this attempt's scope.
            loginCallback = new LoginCallback(listener, GlobalData2.getFeatureList());
            if (fromLoginView) {
                loginCallback.setRefreshLogin(true);
                // The account still logged in is kept so that `LoginCallback.onSuccess` can log it
                // out once the new login succeeds.
                loginCallback.setAccount(AccountManager.getInstance().getLoginInfo());
            } else {
                // Only non-view logins mark status 1; view logins keep the current status, and
                // `matchesId` does not check status for them.
                loginStatus = 1;
                notifyLoginStatusChanged();
            }
            return true;
        }
    }

    /**
     * Same decision as `startRealLogin`, but every branch sends a request instead of showing a
     * view. It relies on `validateLoginRequest` having set `loginCallback`.
     */
    private void startTokenLogin() {
        GameLoginInfo gameLoginInfo = AccountManager.getInstance().getLoginInfo();
        if (gameLoginInfo == null) {
            new AuthCodeLoginRequest(loginCallback.listenerId, false).execute();
        } else if (needsReauthorization(gameLoginInfo)) {
            // The `true` flag is passed when the saved scope no longer covers the current
            // features, the case that sets `EXTRA_CODE` 3002 on the view path.
            new AuthCodeLoginRequest(loginCallback.listenerId, true).execute();
        } else if (gameLoginInfo.getRefreshToken() == null || TextUtils.isEmpty(gameLoginInfo.getRefreshToken())) {
            new AuthCodeLoginRequest(loginCallback.listenerId, false).execute();
        } else {
            EventTracker.trackClickLoginType(13);
            loginCallback.setAccount(gameLoginInfo);
            new RefreshTokenLoginRequest(loginCallback.listenerId).execute();
        }
    }

    public void removeLoginStatusListener(ILoginStatusChangeListener listener) {
        loginStatusListeners.remove(listener);
    }

    /**
     * Returns true when both permissions are held, or when they are missing but no activity exists
     * or the API level is below M. Returning false means a request was started and
     * `startRealLogin` will be called from its callback.
     */
    private boolean ensurePermissions() {
        boolean hasPermission = PermissionUtil.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE")
            && PermissionUtil.checkPermission("android.permission.READ_PHONE_STATE");
        Logger2.debug("login", "hasPermission : " + hasPermission);
        if (!hasPermission) {
            Logger2.debug("login", "wait Permission callBack");
            if (ActivityLifecycleManager.getInstance().getCurrentActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<String> permissions = new ArrayList<>();
                // Example: if only phone-state is missing, the list is `[READ_PHONE_STATE]` with
                // code 10003. If only storage is missing, it is `[WRITE_EXTERNAL_STORAGE]` with
                // code 10002.
                int requestCode = 10002;
                if (!PermissionUtil.checkPermission("android.permission.READ_PHONE_STATE")) {
                    permissions.add("android.permission.READ_PHONE_STATE");
                    requestCode = 10003;
                }
                if (!PermissionUtil.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
                }
                requestPermissions(requestCode, permissions);
                return false;
            }
        }
        return true;
    }

    private void requestPermissions(int requestCode, List<String> permissions) {
        // The grant results are not checked; any answer resumes the login after a short delay.
        PermissionUtil.requestPermission(requestCode, permissions.toArray(new String[0]), new GameListenerManager.PermissionsResultListener() {

            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, String[] grantResults) {
                KwaiUtils.postToMainDelayed(new Runnable() {


                    // Counts checks for a usable foreground activity; it is kept on the runnable
                    // so that reposts share it.
                    int count = 0;

                    @Override
                    public void run() {
                        count++;
                        Activity currentActivity = ActivityLifecycleManager.getInstance().getCurrentActivity();
                        // Waits until the permission activity has gone and a live activity is in
                        // front, because `startRealLogin` may need to attach a view to it.
                        if (currentActivity != null
                            && !currentActivity.isFinishing()
                            && !currentActivity.getClass().getName().equals(KwaiPermissionRequestActivity.class.getName())) {
                            startRealLogin();
                        } else if (count < 10) {
                            Logger2.debug("KwaiLoginManager", "count: " + count);
                            KwaiUtils.postToMainDelayed(this, 1000);
                        } else {
                            ActivityLifecycleManager.getInstance().addLifecycleListener(new KwaiActivityLifecycleListener.ActivityLifecycleAdapter() {
                                @Override
                                public void onResume(Activity activity) {
                                    super.onResume(activity);
                                    Logger2.debug("KwaiLoginManager", "login wait activity onResume: " + activity.getClass().getName());
                                    // Resumes of activities for which `isActivityAllowed` is true
                                    // are skipped. The first other resume removes this listener,
                                    // so the login starts only once.
                                    if (GlobalData2.isActivityAllowed(activity)) {
                                        return;
                                    }
                                    ActivityLifecycleManager.getInstance().removeLifecycleListener(this);
                                    startRealLogin();
                                }
                            });
                        }
                    }

                }, 300);
            }
        });
    }

    /**
     * Completes a login whose request succeeded: builds or updates the account, runs the
     * interceptors, and only then saves it and reports success. Stale or unknown ids are logged
     * and dropped.
     */
    public synchronized void onLoginSuccess(long listenerId, LoginResponse loginResponse) {
        Logger2.debug("KwaiLoginManager", " onLoginSuccess : ");
        if (loginCallback == null || !loginCallback.matchesId(listenerId)) {
            Logger2.debug("KwaiLoginManager", " is not valiteCallback : " + listenerId);
            Logger2.debug("KwaiLoginManager", " mOnLoginResultListener.id : " + (loginCallback == null ? "null" : loginCallback.getId()));
            Logger2.debug("KwaiLoginManager", " loginStatus : " + loginStatus);
            return;
        }
        GameLoginInfo gameLoginInfo;
        if (loginResponse.isRefreshTokenLogin()) {
            // A refresh-token response updates the saved account in place and keeps its user id,
            // refresh token and login type; this assumes a saved account exists.
            gameLoginInfo = AccountManager.getInstance().getLoginInfo();
            gameLoginInfo.setGameToken(loginResponse.getGameToken());
            gameLoginInfo.setTokenSign(loginResponse.getTokenSign());
            gameLoginInfo.setLoginByRefreshToken(true);

        } else {
            // Any other response builds a new account from the response, including its refresh
            // token for later silent logins.
            gameLoginInfo = new GameLoginInfo(loginResponse.getGameUserId(), loginResponse.getGameToken(),
                loginResponse.getTokenSign(), loginResponse.isTouristLogin(), false, loginResponse.isRefreshTokenLogin(),
                loginResponse.isNewUser());
            gameLoginInfo.setLoginType(loginResponse.getLoginType());
            gameLoginInfo.setRefreshToken(loginResponse.getRefreshToken());

        }
        gameLoginInfo.setKsUid(loginResponse.getKsUid());
        gameLoginInfo.setSubmitDelete(loginResponse.isSubmitDelete());
        gameLoginInfo.setDeleteLeftTime(loginResponse.getDeleteLeftTime());
        gameLoginInfo.setPassportInfo(loginResponse.getPassportInfo());
        gameLoginInfo.setUser(loginResponse.getUser());
        // Addiction and certification info are only overwritten when present, so a refresh-token
        // login keeps the saved values otherwise.
        if (loginResponse.getAddiction() != null) {
            gameLoginInfo.setAddictionInfo(loginResponse.getAddiction());
        }
        if (loginResponse.getCertification() != null) {
            gameLoginInfo.setCertificationInfo(loginResponse.getCertification());
        }
        Logger2.debug("KwaiLoginManager", "before intercept, gameId :  " + gameLoginInfo.getGameId());
        final GameLoginInfo finalLoginInfo = gameLoginInfo;
        // Interceptors may stop the login through `onFail`. `onSuccess` runs only after every
        // interceptor has passed, which may be asynchronous.
        interceptorChain.intercept(gameLoginInfo, new InterceptCallback() {
            @Override
            public void onSuccess() {
                // The attempt may have ended while interceptors ran; without a callback the result
                // is dropped and nothing is saved.
                if (loginCallback == null) return;
                if (finalLoginInfo.isLoginByRefreshToken()) {
                    // A refresh-token login keeps the scope the account was granted earlier; a
                    // fresh login gets the feature list captured when the attempt began.
                    finalLoginInfo.setScope(loginCallback.getAccount().getScope());
                } else {
                    finalLoginInfo.setScope(loginCallback.getScope());
                }
                AccountManager.getInstance().saveLoginInfo(finalLoginInfo);
                AccountModel accountModel = new AccountModel();
                accountModel.setSdkUserId(finalLoginInfo.getGameId());
                accountModel.setSdkToken(finalLoginInfo.getGameToken());
                accountModel.setSdkTokenSign(finalLoginInfo.getTokenSign());
                accountModel.setNewUser(finalLoginInfo.isNewUser());
                accountModel.setLoginType(finalLoginInfo.getLoginType());
                accountModel.setRefreshLogin(finalLoginInfo.isLoginByRefreshToken());
                accountModel.setRefreshToken(finalLoginInfo.getRefreshToken());
                accountModel.setLoginScope(finalLoginInfo.getScope());
                accountModel.setSdkUserName(finalLoginInfo.getUser().getUser_name());
                // The welcome popup is skipped for silent refresh-token logins.
                if (!finalLoginInfo.isLoginByRefreshToken()) {
                    ToastUtils.showWelcomePopup(finalLoginInfo.getUser().getUser_name(),GlobalData2.getContext());
                }
                loginCallback.onSuccess(accountModel);
                showFloatAfterLogin();
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                Logger2.debug("KwaiLoginManager", " intercept   errorCode :" + errorCode + " , errorMessage" + errorMessage);
                String certificationTip = "kwai_sdk_login_fail_need_certification";
                // -100300101 shows a certification toast; account switches use a separate message
                // resource.
                if (errorCode == -100300101) {
                    if (loginCallback != null && loginCallback.isRefreshLogin()) {
                        certificationTip = "kwai_sdk_switch_login_fail_need_certification";
                    }
                    ToastUtils.showToast(GlobalData2.getContext(), ResourceUtil.getStringByName(GlobalData2.getContext(), certificationTip));
                }
                // A refresh-token login that fails interception clears the saved account and the
                // `ks_open_sdk` preferences, so the next attempt cannot reuse that token.
                if (finalLoginInfo.isLoginByRefreshToken()) {
                    AccountManager accountManager = AccountManager.getInstance();
                    accountManager.clearLoginInfo();
                    SpUtils.clearPreferences(GlobalData2.getContext(), "ks_open_sdk");
                }
                if (loginCallback != null) {
                    loginCallback.onFail(errorCode);
                }
            }
        });
    }

    /**
     * Forwards request failures only for the attempt that is current; failures from replaced
     * attempts are ignored.
     */
    public synchronized void onLoginFail(long listenerId, int fail) {
        Logger2.debug("KwaiLoginManager", " onlogin fail errorCode :" + fail);
        if (loginCallback != null && loginCallback.matchesId(listenerId)) {
            loginCallback.onFail(fail);
        }
    }

    /**
     * Logs off without waiting for a server answer: local account data is cleared and success is
     * reported here. Calls made while logging in or already logging off are ignored without any
     * callback.
     */
    public synchronized void logoff(OnLogoffResultListener onLogoffResultListener) {

        if (loginStatus == 4 || loginStatus == 1) {
            return;
        }
        loginStatus = 4;
        notifyLoginStatusChanged();
        // Token and user id are read before `clearLoginInfo` so that the logout request can still
        // name the account.
        final String sdkToken = AccountManager.getInstance().getSdkToken();
        final String sdkUserId = AccountManager.getInstance().getSdkUserId();
        logoffCallback = new LogoffCallback(onLogoffResultListener);
        new LogoutRequest(logoffCallback.getTimestamp(), sdkToken, sdkUserId).logout();
        AccountManager accountManager = AccountManager.getInstance();
        accountManager.clearLoginInfo();
        SpUtils.clearPreferences(GlobalData2.getContext(), "ks_open_sdk");
        KwaiUtils.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                FloatView.resetFloatState();
                FloatView.releaseAllFloatView();
            }
        });
        logoffCallback.onSuccess();
    }

    /**
     * Returns true when the saved scope is null or empty, or when an item of the current
     * comma-separated feature list is missing from it. Matching is exact and case-sensitive.
     * Example: saved "a,b,c" and current "a,c" gives false; current "a,d" gives true. An empty
     * current list gives false.
     */
    private boolean needsReauthorization(GameLoginInfo gameLoginInfo) {
        String regex;
        String oldScope = gameLoginInfo.getScope();
        if (oldScope != null && !TextUtils.isEmpty(oldScope)) {
            String newScope = GlobalData2.getFeatureList();
            Logger2.info("KwaiLoginManager", " old scope : " + oldScope);
            Logger2.info("KwaiLoginManager", " new scope : " + newScope);
            if (!TextUtils.isEmpty(newScope)) {
                regex = ",";
                String[] newScopeSplits = newScope.split(regex);
                String[] oldScopeSplits = oldScope.split(regex);
                String[] newScopeItems = newScopeSplits;
                int newScopleLength = newScopeSplits.length;

                for (int i = 0; i < newScopleLength; ++i) {
                    String newScopleSplit = newScopeItems[i];
                    String[] oldScopeItems = oldScopeSplits;
                    int oldScopleLength = oldScopeSplits.length;
                    boolean find = false;

                    for (int j = 0; j < oldScopleLength; ++j) {
                        String oldScopeSplit = oldScopeItems[j];
                        if (newScopleSplit.equals(oldScopeSplit)) {
                            Logger2.debug("KwaiLoginManager", " find ----------scope :" + newScopleSplit);
                            find = true;
                            break;
                        }
                    }

                    if (!find) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            Logger2.info("KwaiLoginManager", " loginGameToken : null scope : " + oldScope);
            return true;
        }
    }

    /**
     * Attaches the login view to the foreground activity on the main thread, retrying every 500
     * ms. The five-retry budget in `count` is shared by all waiting branches.
     */
    private void showLoginViewInternal(final boolean extraCodeNeeded) {
        EventTracker.trackEventWithLoginTraceId("allin_sdk_login_view_show", null);
        KwaiUtils.runOnMainThread(new Runnable() {

            int count = 5;

            @Override
            public void run() {
                Activity currentActivity = ActivityLifecycleManager.getInstance().getCurrentActivity();
                Logger2.info("KwaiLoginManager", " realLoginWithView currentForegroundActivity :" + currentActivity);
                if (currentActivity == null) {
                    Logger2.info("KwaiLoginManager", " currentForegroundActivity is null");
                    if (count > 0) {
                        --count;
                        KwaiUtils.postToMainDelayed(this, 500);
                        return;
                    }
                    // Six checks over 2.5 s without any activity fail the attempt with -10007.
                    loginCallback.onFail(-10007);
                } else if (currentActivity.isFinishing()) {
                    Logger2.info("KwaiLoginManager", " currentForegroundActivity is finish ing : " + currentActivity);
                    // While the activity is finishing, at most five retries are made; after that
                    // nothing more happens and the callback is not notified.
                    if (count > 0) {
                        --count;
                        KwaiUtils.postToMainDelayed(this, 500);
                    }
                } else if (!(currentActivity instanceof KwaiWebViewActivity)
                    && !(currentActivity instanceof KwaiUserCenterActivity)
                    && !(currentActivity instanceof KwaiPermissionRequestActivity)) {
                    Bundle bundle = new Bundle();
                    // The view carries the current attempt's id so that its results pass
                    // `matchesId`.
                    bundle.putLong("listenerId", loginCallback.listenerId);
                    if (extraCodeNeeded) {
                        bundle.putInt("EXTRA_CODE", 3002);
                    }
                    KwaiLoginView loginView = new KwaiLoginView(currentActivity, bundle);
                    FrameViewContainer.getCurrent().addFrame(currentActivity, loginView);
                } else {
                    Logger2.info("KwaiLoginManager", " is not main wait ");
                    if (count > 0) {
                        --count;
                        KwaiUtils.postToMainDelayed(this, 500);
                        return;
                    }
                    KwaiUtils.postToMainDelayed(this, 500);
                }
            }
        });
    }


    /**
     * The `contains` check keeps a listener from being registered twice, which would make it
     * receive each change twice.
     */
    public void addLoginStatusListener(ILoginStatusChangeListener listener) {
        if (!loginStatusListeners.contains(listener)) {
            loginStatusListeners.add(listener);
        }

    }

    /**
     * Wraps the caller's listener for one attempt: it carries the attempt's id, scope and prior
     * account, and resets shared state before forwarding results on the main thread.
     */
    private class LoginCallback implements OnLoginResultListener {
        private final OnLoginResultListener delegate;
        private final String scope;
        /**
         * The creation time in nanoseconds serves as the attempt id that requests echo back.
         */
        private final long listenerId = System.nanoTime();
        /**
         * True for attempts from `loginWithView`. It changes `matchesId`, failure handling and
         * `startRealLogin`, and makes success log out the previous account.
         */
        private boolean refreshLogin = false;
        private GameLoginInfo account;

        public LoginCallback(OnLoginResultListener listener, String scope) {
            this.delegate = listener;
            this.scope = scope;
        }

        public boolean isRefreshLogin() {
            return refreshLogin;
        }

        @Override
        public void onFail(final int errorCode) {
            Throwable throwable = new Throwable("stack");
            Logger2.debugWithStack("KwaiLoginManager", " listener onFail:" + errorCode, throwable);
            showBannedToast(errorCode);
            HashMap<String, String> parameters = new HashMap<>();
            // -10004 is recorded as result "100"; every other code is recorded as its own number.
            parameters.put("result", errorCode == -10004 ? "100" : "" + errorCode);
            EventTracker.trackLogin(parameters);
            KwaiUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Clears whichever callback is current, then resets status to 0 only for
                    // non-view logins, so a failed account switch keeps the previous status.
                    loginCallback = null;
                    if (!refreshLogin) {
                        loginStatus = 0;
                    }
                    // Listeners are called directly because this already runs on the main thread,
                    // and they see the status after the reset.
                    for (ILoginStatusChangeListener listener : loginStatusListeners) {
                        listener.onLoginStatusChange(loginStatus);
                    }
                    if (delegate != null) {
                        delegate.onFail(errorCode);
                    }
                }
            });
        }

        @Override
        public void onSuccess(final AccountModel model) {
            Logger2.info("KwaiLoginManager", " onSuccess :" + model);
            // On a successful account switch, the previously logged-in account's token is logged
            // out, using timestamp -1.
            if (refreshLogin) {
                String sdkToken = account.getGameToken();
                String sdkUserId = account.getGameId();
                new LogoutRequest(-1, sdkToken, sdkUserId).logout();
            }
            KwaiUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    loginStatus = 2;
                    Logger2.info("KwaiLoginManager", " setstatus longinsuccess");
                    notifyLoginStatusChanged();
                    // loginCallback is cleared only after the caller has been notified, and only if
                    // it still belongs to this attempt.
                    if (delegate != null) {
                        delegate.onSuccess(model);
                    }
                    // The callback is cleared only if no newer attempt has replaced it while this
                    // runnable waited.
                    if (loginCallback == LoginCallback.this) {
                        loginCallback = null;
                    }
                }
            });
        }

        public boolean matchesId(long id) {
            // View attempts match on id alone. Non-view attempts also need status 1, so a
            // duplicate response arriving after success (status 2) is rejected.
            return refreshLogin ? listenerId == id : listenerId == id && loginStatus == 1;
        }

        public String getScope() {
            return scope;
        }


        private void showBannedToast(int errorCode) {
            // Only code 100201116 shows a dialog, with a default message when `KwaiErrorCode` has
            // none.
            if (errorCode == 100201116) {
                String errorMessage = KwaiErrorCode.getErrorMsg(errorCode, "该用户已被封禁");
                LoginHelper.showErrorDialog(errorMessage);
            }
        }

        public GameLoginInfo getAccount() {
            return account;
        }

        public long getId() {
            return listenerId;
        }

        public void setAccount(GameLoginInfo account) {
            this.account = account;
        }

        public void setRefreshLogin(boolean refreshLogin) {
            this.refreshLogin = refreshLogin;
        }
    }

    /**
     * Wraps the caller's logoff listener and resets shared state on the main thread once the
     * logoff result is delivered.
     */
    private class LogoffCallback implements OnLogoffResultListener {
        private final OnLogoffResultListener callback;
        /**
         * Creation time in nanoseconds, passed to `LogoutRequest` by `logoff`.
         */
        private final long timestamp = System.nanoTime();

        public LogoffCallback(OnLogoffResultListener listener) {
            callback = listener;
        }

        @Override
        public void onFail(final int errorCode) {
            KwaiUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFail(errorCode);
                    }
                    // Cleared after the caller is notified; `loginStatus` is left unchanged on
                    // this path.
                    logoffCallback = null;
                }
            });
        }

        @Override
        public void onSuccess() {
            KwaiUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Status returns to 0 here, on the main thread, so status 4 lasts until this
                    // runnable runs and blocks new logins until then.
                    loginStatus = 0;
                    notifyLoginStatusChanged();
                    if (callback != null) {
                        // Feature clearing and the logout event only happen when the caller
                        // supplied a listener.
                        GlobalData2.clearFeatures();
                        EventTracker.trackEventWithLoginTraceId("allin_sdk_logout", new HashMap());
                        callback.onSuccess();
                    }
                    logoffCallback = null;
                }
            });
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
