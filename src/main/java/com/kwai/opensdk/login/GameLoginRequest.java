/*
 * Runs a login command from an activity by first checking whether the stored token's scope still
 * matches the configured scope, then, on a background thread, trying to renew a saved refresh
 * token or, when no token is stored, creating an anonymous stand-alone token or reporting a failed
 * refresh. Results are handed to the package's handler activity as a response packed into an
 * intent, while failures are posted to every registered login listener on the main thread. The
 * setters must be called before execute, because the worker reads the login type and both flags
 * when it runs. When no branch returns early, the worker falls through to an activity check and a
 * UI-thread toast.
 */
package com.kwai.opensdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.kwai.common.internal.config.CommonConfig;
import com.kwai.common.internal.manager.ToastManager;
import com.kwai.common.internal.report.Statics;
import com.kwai.common.login.GameLoginResponse;
import com.kwai.common.login.GameToken;
import com.kwai.common.utils.NetworkUtil;
import com.kwai.common.utils.PreferenceUtil;
import com.kwai.common.utils.ThreadUtil;
import com.kwai.common.view.TipDialog;
import com.kwai.opensdk.GameTokenManager;
import com.kwai.opensdk.ILoginListener;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.allin.internal.CoreRequest;
import com.kwai.opensdk.allin.login.KwaiLoginType;

import java.util.HashMap;
import java.util.List;

public class GameLoginRequest extends CoreRequest {
    private static final String TAG = "GameLoginRequest";
    /**
     * Chooses branches: REFRESH reports through the refresh command instead of login, STAND_ALONE
     * creates an anonymous token when none is stored, and APP is the only type that makes
     * needValidateApp true.
     */
    private KwaiLoginType mLoginType;
    /**
     * When true, the stored-token path is skipped and execution goes straight to the activity
     * check and toast.
     */
    private boolean mLoginSwitch;
    /**
     * Also skips the stored-token path; besides the setter, execute raises it when scopes differ
     * and never clears it.
     */
    private boolean mRequestNewAuthority;

    @Override
    public String getCommand() {
        return "game.kwai.login";
    }

    public void setLoginType(KwaiLoginType type) {
        mLoginType = type;
    }

    public void setSwitch(boolean loginSwitch) {
        mLoginSwitch = loginSwitch;
    }

    public void setRequestNewAuthorize(boolean requestNewAuthority) {
        mRequestNewAuthority = requestNewAuthority;
    }

    @Override
    public boolean execute(final Activity activity) {
        GameToken gameToken = PreferenceUtil.getGameToken(KwaiAPIFactory.getContext(), "kwai");
        if (gameToken != null) {
            String gameTokenScope = gameToken.getScope();
            // An empty stored scope forces new authorization only when a temporary scope is
            // configured, e.g. stored "" with a non-empty temporary scope sets the flag.
            if (TextUtils.isEmpty(gameTokenScope)) {
                if (!TextUtils.isEmpty(CommonConfig.getInstance().getTempScope())) {
                    mRequestNewAuthority = true;
                }
            } else if (!gameTokenScope.equals(CommonConfig.getInstance().getLoginScope())) {
                mRequestNewAuthority = true;
            }
        }
        // Network calls run here on AsyncTask's serial executor, so concurrent executes queue
        // behind one another.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if (!mLoginSwitch && !mRequestNewAuthority) {
                    GameToken gameToken = KwaiAPIFactory.getGameToken();
                    if (gameToken != null) {       // 本地有gametoken
                        // The refresh token is looked up by the stored token's game id; an empty
                        // one skips renewal and falls through to the toast path.
                        String refreshToken = PreferenceUtil.getRefreshToken(KwaiAPIFactory.getContext(), gameToken.getGameId(), "kwai");
                        if (!TextUtils.isEmpty(refreshToken)) {
                            GameLoginResponse gameLoginResponse = GameTokenManager.refreshTokenV2(KwaiAPIFactory.getContext(),
                                    KwaiAPIFactory.getAppId(),
                                    gameToken.getGameId(),
                                    refreshToken,
                                    gameToken.isTourist(),
                                    gameToken.isStandAlone());
                            // Only caller-started logins, meaning any type other than REFRESH, are
                            // logged; a missing response is logged as 101.
                            if (mLoginType != KwaiLoginType.REFRESH) {  // 用户调用login接口
                                if (null == gameLoginResponse) { // response为空
                                    staticsAutoLogin(101, "network error");
                                } else if (null == gameLoginResponse.getGameToken()) {  // response中的gametoken为空
                                    staticsAutoLogin(gameLoginResponse.getErrorCode(), gameLoginResponse.getErrorMsg());
                                } else { // 校验成功
                                    staticsAutoLogin(1, "");
                                }
                            }
                            // Copies these six fields from the server token onto the stored token
                            // object, so its other fields, such as game id and tourist flags, keep
                            // their local values.
                            if (gameLoginResponse != null && gameLoginResponse.getGameToken() != null) {
                                gameToken.setTokenSign(gameLoginResponse.getGameToken().getTokenSign());
                                gameToken.setGameToken(gameLoginResponse.getGameToken().getGameToken());
                                gameToken.setAddictionInfo(gameLoginResponse.getGameToken().getAddictionInfo());
                                gameToken.setCertificationInfo(gameLoginResponse.getGameToken().getCertificationInfo());
                                gameToken.setLoginByRefreshToken(gameLoginResponse.getGameToken().isLoginByRefreshToken());
                                gameToken.setNewUser(gameLoginResponse.getGameToken().isNewUser());
                                if (mLoginType != KwaiLoginType.REFRESH) {
                                    callLoginResultIfGameTokenNotExpire(activity, gameToken);
                                } else {
                                    Log.d("login", "call refresh with login token");
                                    callLoginResultWithRefreshGameToken(activity, gameToken);
                                }
                                return;
                            } else if (gameLoginResponse == null || gameLoginResponse.getErrorCode() == 100200500) {
                                if (mLoginType != KwaiLoginType.REFRESH) {
                                    callError(-1000, " response is null " + (gameLoginResponse == null ? "" : gameLoginResponse.getErrorMsg()));
                                } else {
                                    Log.d("login", "call refresh with login token");
                                    callLoginResultWithRefreshGameToken(activity, null);
                                }
                                return;
                            } else if (gameLoginResponse != null && gameLoginResponse.getErrorCode() == 100201116) {
                                String errorMsg = GameTokenManager.getErrorMsg(gameLoginResponse.getErrorCode(), gameLoginResponse.getErrorMsg());
                                Log.d("login", "user banned");
                                showUserBannedDialog(activity, errorMsg);
                                return;
                            }
                        }
                    } else {
                        // No stored token: only STAND_ALONE and REFRESH are handled here, and
                        // other types fall through.
                        if (mLoginType == KwaiLoginType.STAND_ALONE) {  // 单机游戏登录
                            final GameLoginResponse response = GameTokenManager.createAnonymous(KwaiAPIFactory.getContext(), KwaiAPIFactory.getAppId(), true);
                            // Only error code 1 counts as success; a null response reports -1000
                            // with the current network type.
                            if (response != null && response.getErrorCode() == 1) {
                                callLoginResultIfGameTokenNotExpire(activity, response.getGameToken());
                            } else {
                                if (response != null) {
                                    callError(response.getErrorCode(), response.getErrorMsg());
                                } else {
                                    callError(-1000, "response is null, network type " + NetworkUtil.getNetWorkType(activity));
                                }
                            }
                            return;
                        } else if (mLoginType == KwaiLoginType.REFRESH) {
                            Log.d("login", "call refresh without login token");
                            callLoginResultWithRefreshGameToken(activity, null);
                            return;
                        }
                    }
                }
                // Reached when switching, when new authority is needed, or when a stored-token
                // attempt did not return; a null or finishing activity gets error 1001.
                if (activity == null || activity.isFinishing()) {
                    callLoginErrorWhenActivityIsFinish();
                    return;
                }
                ThreadUtil.executeUI(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread because the activity may start finishing
                        // between the worker's check and this post.
                        if (activity.isFinishing()) {
                            Log.e(TAG, "Please don't finish activity");
                            return;
                        }
                        String extras = "EXTRA_CODE_LOGIN_V2_TYPE";
                        ToastManager.showToast(activity, extras);
                    }
                });
            }
        });
        return true;
    }

    /**
     * Makes no expiry check; it wraps the token in a code-1 response and starts the package's
     * handler activity, named by appending ".kwai.KwaiHandlerActivity" to the package, with
     * request code 0.
     */
    public void callLoginResultIfGameTokenNotExpire(Activity activity, GameToken gameToken) {
        GameLoginResponse response = new GameLoginResponse();
        response.setErrorCode(1);
        response.setGameToken(gameToken);
        response.setCommand("kwai.localtoken.login");
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), activity.getPackageName() + ".kwai.KwaiHandlerActivity");
        response.toIntent(intent);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Uses code 1 when a token is given and 1004 when it is null, so the handler activity can tell
     * a failed refresh from a successful one.
     */
    public void callLoginResultWithRefreshGameToken(Activity activity, GameToken gameToken) {
        GameLoginResponse response = new GameLoginResponse();
        response.setErrorCode(gameToken != null ? 1 : 1004);
        response.setGameToken(gameToken);
        response.setCommand("kwai.localtoken.refresh");
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), activity.getPackageName() + ".kwai.KwaiHandlerActivity");
        response.toIntent(intent);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Posts one message per listener to the main looper, so onFail runs on the main thread even
     * though this is called from the worker; a null or empty list reports nothing.
     */
    private void callError(final int errorCode, final String msg) {
        final List<ILoginListener> listeners = KwaiAPIFactory.getClientLoginListenerList();
        if (listeners != null && listeners.size() > 0) {
            Handler handler = new Handler(Looper.getMainLooper());
            for (final ILoginListener item : listeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.onFail(errorCode, msg);
                    }
                });
            }
        }
    }

    /**
     * Same posting pattern, with fixed code 1001.
     */
    public void callLoginErrorWhenActivityIsFinish() {
        final List<ILoginListener> listeners = KwaiAPIFactory.getClientLoginListenerList();
        if (listeners != null && listeners.size() > 0) {
            Handler handler = new Handler(Looper.getMainLooper());
            for (final ILoginListener item : listeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.onFail(1001, "activity is finish or is null");
                    }
                });
            }
        }
    }

    /**
     * Same posting pattern, with fixed code 1003; it is reached through onValidateAppError.
     */
    public void callAppNotInstallOrError() {
        final List<ILoginListener> listeners = KwaiAPIFactory.getClientLoginListenerList();
        if (listeners != null && listeners.size() > 0) {
            Handler handler = new Handler(Looper.getMainLooper());
            for (final ILoginListener item : listeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.onFail(1003, "kwai app not install or not support");
                    }
                });
            }
        }
    }

    /**
     * Shows the message in a one-button dialog on the UI thread, skipped when the activity is null
     * or finishing.
     */
    private void showUserBannedDialog(final Activity activity, final String msg) {
        ThreadUtil.executeUI(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    Log.d("showUserBannedDialog", "activity is illegal");
                    return;
                }
                TipDialog.showSimpleTip(activity, "提示", msg, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        });
    }

    /**
     * Records the auto-login event under a fixed event name, with the message under error_msg.
     */
    private void staticsAutoLogin(int code, String msg) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("result", "1");
        hashMap.put("error_msg", msg);
        Statics.logLoginShowOrClick("allin_sdk_auto_login", hashMap);
    }

    @Override
    public boolean needValidateApp() {
        // App validation is required only for APP logins; when it fails, listeners receive 1003.
        return mLoginType == KwaiLoginType.APP;
    }

    @Override
    public void onValidateAppError() {
        callAppNotInstallOrError();
    }
}
