/*
 * Implements the SDK's login and live entry points. Request methods build a GameLoginRequest or
 * GameOauthLoginRequest and hand it to sendRequest, which validates the companion app when the
 * request asks for it, stamps the caller's package name and executes the request. Replies arrive
 * as intents at handleResponse, which checks the calling package and branches on the kwai_command
 * extra. OAuth login and live replies are exchanged on a background thread for a GameLoginResponse
 * or LiveInfo, which goes to the factory's login or live handler; local-token login and refresh
 * replies pass through callLoginResultWithCertification and continueLogin to onResponse.
 * onResponse stores a successful token, then on the main thread updates the user dispatcher and
 * LiveGameUserManager and notifies each registered ILoginListener; init must run first, because
 * context is used by the install checks, the caller check and the token exchanges.
 */
package com.kwai.opensdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.kwai.common.AppForegroundStatusTracker;
import com.kwai.common.KwaiOauthManager;
import com.kwai.common.internal.manager.ResourceManager;
import com.kwai.common.internal.manager.ToastManager;
import com.kwai.common.internal.report.Statics;
import com.kwai.common.live.ILiveInfoListener;
import com.kwai.common.live.IWatchLiveListener;
import com.kwai.common.live.LiveInfo;
import com.kwai.common.login.GameLoginResponse;
import com.kwai.common.login.GameToken;
import com.kwai.common.login.LoginResponse;
import com.kwai.common.login.Response;
import com.kwai.common.plugins.router.KwaiUserDispatcher;
import com.kwai.common.utils.ThreadUtil;
import com.kwai.component.activity.HandleOAuthCallbackActivity;
import com.kwai.opensdk.allin.internal.CoreRequest;
import com.kwai.opensdk.allin.login.KwaiLoginType;
import com.kwai.opensdk.login.GameLoginRequest;
import com.kwai.opensdk.login.GameOauthLoginRequest;
import com.kwai.opensdk.login.IKwaiOauthErrorListener;
import com.kwai.opensdk.platform.PlatformManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 快手API几个重点，login,logoff,isKwaiAppInstalled,isKwaiAppSupportAPI,registerBindListener,unReigsterBindListener
 * login->sendRequest(activity,kwailoginrequest)
 */
final class KwaiAPIV2 implements IKwaiAPI {

    private static final String TAG = "KwaiAPIV2";
    /**
     * Application context supplied by init; null until init runs, so the install checks,
     * checkCallingPackage and the background login and live token exchanges all depend on init
     * having been called.
     */
    private Context context;


    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * 判断是否已经安装了快手
     *
     * @return true 已经安装了快手，false 没有安装快手
     */
    @Override
    public boolean isKwaiAppInstalled() {
        return KwaiOauthManager.isKwaiAppInstalled(context);
    }

    /**
     * 判断是否支持快手API
     *
     * @return 支持返回true，否则返回false
     */
    @Override
    public boolean isKwaiAppSupportAPI() {
        return KwaiOauthManager.isKwaiAppSupportAPI(context);
    }

    @Override
    public int getKwaiAppSupportAPILevel() {
        return KwaiOauthManager.getKwaiAppSupportAPILevel(context);
    }

    @Override
    public String getSdkVersion() {
        return KwaiAPIFactory.getVersion();
    }

    /**
     * 快手登录接口
     *
     * @param activity 调用登陆界面
     */
    @Override
    public void login(Activity activity) {
        // No login type is set here, so whatever default GameLoginRequest carries applies.
        sendRequest(activity, new GameLoginRequest());
    }

    /**
     * Lazily created callback, reused by every typed login call; once handed to
     * HandleOAuthCallbackActivity it routes the OAuth result intent back into handleResponse.
     */
    private HandleOAuthCallbackActivity.OAuthCallback mOAthCallBack;

    @Override
    public void login(Activity activity, KwaiLoginType kwaiLoginType) {
        if (mOAthCallBack == null) {
            mOAthCallBack = new HandleOAuthCallbackActivity.OAuthCallback() {

                @Override
                public void handlerIntent(Activity activity, Intent intent) {
                    // The intent is handled by whatever API instance the factory returns when the
                    // callback fires, not by a captured reference to this object.
                    IKwaiAPI kwaiAPI = KwaiAPIFactory.createKwaiAPI();
                    kwaiAPI.handleResponse(intent, activity);
                }
            };
        }
        // Installed again on every typed login, not only when first created, so this callback is
        // the one set before each such request is sent.
        HandleOAuthCallbackActivity.setOAuthCallback(mOAthCallBack);
        GameLoginRequest gameLoginRequest = new GameLoginRequest();
        gameLoginRequest.setLoginType(kwaiLoginType);
        sendRequest(activity, gameLoginRequest);
    }

    @Override
    public void login(Activity activity, String oauthParam, IKwaiOauthErrorListener iKwaiOauthErrorListener) {
        // The OAuth parameter string and error listener go straight into the request; this class
        // never inspects either.
        sendRequest(activity, new GameOauthLoginRequest(oauthParam, iKwaiOauthErrorListener));
    }

    /**
     * 快手注销接口
     */
    @Override
    public void logoff() {

        // Logoff is signalled to the factory only while a game token is held; with no token
        // nothing is cleared.
        if (KwaiAPIFactory.getGameToken() != null) {
            KwaiAPIFactory.onLogoff();
            KwaiAPIFactory.getGameToken();
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    /**
     * 处理快手app发送回来的消息
     *
     * @param intent 快手发起请求传递的intent
     */
    @Override
    public boolean handleResponse(Intent intent, final Activity activity) {
        /**
         * 游戏登录回调
         */
        if ("kwai.login".equals(intent.getStringExtra("kwai_command"))) {

            // Every command branch verifies the caller first; on rejection checkCallingPackage has
            // already finished the activity, so the branch only returns false.
            if (!checkCallingPackage(activity)) {
                return false;
            }

            // The extras are read into a final object here because the activity is finished before
            // the background task below runs.
            final LoginResponse loginResponse = new LoginResponse(intent.getExtras());
            boolean is_login_success = loginResponse.isSuccess();

            Log.v("testLogin", is_login_success + "");

            // The server exchange runs off the main thread, and the login handler is called on
            // that background thread rather than the main thread.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    GameLoginResponse kwailoginResponse = null;

                    // Both outcomes log the same statistics event: success records result "1",
                    // failure records the error code and message instead.
                    if (loginResponse.isSuccess()) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("result", "1");
                        Statics.logLoginShowOrClick("allin_sdk_kwai_quick_login_auth_click_result", map);
                        KwaiAPIFactory.onOauthLogin(loginResponse);
                        // The OAuth authorization code is exchanged through
                        // GameTokenManager.loginByKwai with channel "ks", and its result becomes
                        // the handler's response.
                        kwailoginResponse = GameTokenManager.loginByKwai(context, "ks", null, loginResponse.getCode());

                    } else {
                        // A fresh response carries the OAuth error code and message, so the
                        // handler receives a non-null response on this path as well.
                        kwailoginResponse = new GameLoginResponse();
                        kwailoginResponse.setErrorCode(loginResponse.getErrorCode());
                        kwailoginResponse.setErrorMsg(loginResponse.getErrorMsg());
                        HashMap<String, String> map = new HashMap<>();
                        map.put("result", loginResponse.getErrorCode() + "");
                        map.put("errorMsg", loginResponse.getErrorMsg() + "");
                        Statics.logLoginShowOrClick("allin_sdk_kwai_quick_login_auth_click_result", map);
                    }
                    // With no login handler registered the result is only logged and dropped.
                    if (KwaiAPIFactory.getLoginHandler() != null) {
                        KwaiAPIFactory.getLoginHandler().onLoginResponse(kwailoginResponse);
                    } else {
                        Log.e("Login", "getLoginHandler == null ");
                    }
                }
            });
            // Finished at once, before the background exchange completes; returning true reports
            // the intent as consumed.
            activity.finish();
            return true;
        }

        if ("kwai.localtoken.login".equals(intent.getStringExtra("kwai_command"))) {
            if (!checkCallingPackage(activity)) {
                return false;
            }
            // Local-token login finishes the activity before dispatching, whereas the refresh
            // branch below finishes it afterwards.
            activity.finish();
            GameLoginResponse response = new GameLoginResponse(intent.getExtras());
            // The reminder flag is passed only for a successful reply that carries a token and
            // whose certification info asks to remind; every other reply passes false, which skips
            // the forced-certification gate. For example, a successful reply with isRemind and
            // isForceCertification both true ends as error -100300101 instead of a login.
            if (response.isSuccess() && response.getGameToken() != null
                    && response.getCertificationInfo().isRemind()) {
                callLoginResultWithCertification(response,true,false);
            } else {
                callLoginResultWithCertification(response,false,false);
            }
            return true;
        } else if ("kwai.localtoken.refresh".equals(intent.getStringExtra("kwai_command"))) {
            if (!checkCallingPackage(activity)) {
                return false;
            }
            GameLoginResponse response = new GameLoginResponse(intent.getExtras());
            GameToken token = response.getGameToken();
            if (token != null) {
                // Marks the token as obtained through a refresh rather than a fresh login.
                token.setLoginByRefreshToken(true);
            }
            // A failed refresh goes straight to onResponse so listeners hear about it. A
            // successful refresh is reported and dispatched through
            // callLoginResultWithCertification.
            if (response.isSuccess()) {
                Log.d("Login success"," so report ");
                callLoginResultWithCertification(response,true,false);
            } else {
                KwaiAPIV2.this.onResponse(response);
            }
            activity.finish();
            return true;
        } else if ("kwai.live".equals(intent.getStringExtra("kwai_command")) ||
                "kwai.watchlive".equals(intent.getStringExtra("kwai_command"))) {
            if (!checkCallingPackage(activity)) {
                return false;
            }

            // Live and watch-live replies share this path; isAnchor is true only for "kwai.live"
            // and is passed to getLiveTokenByKwai to choose the anchor flow.
            final LoginResponse loginResponse = new LoginResponse(intent.getExtras());
            final boolean isAnchor = "kwai.live"
                    .equals(intent.getStringExtra("kwai_command"));

            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {

                    // Starts from an empty LiveInfo, so if JSON parsing throws below, that empty
                    // object is what the live handler receives.
                    LiveInfo liveInfo = new LiveInfo();
                    if (loginResponse.isSuccess()) {
                        if (loginResponse.getState() != null) {
                            try {
                                // The state string is parsed as JSON; a missing extra_game_id or
                                // extra_game_token becomes an empty string through optString, and
                                // a parse failure is only logged.
                                JSONObject jo = new JSONObject(loginResponse.getState());

                                liveInfo = GameTokenManager.getLiveTokenByKwai(context,
                                                KwaiAPIFactory.getAppId(),
                                                jo.optString("extra_game_id"),
                                                jo.optString("extra_game_token"),
                                                loginResponse.getCode(), isAnchor);


                            } catch (Exception e) {
                                Log.e(TAG,e.toString());
                            }
                        } else {
                            // A successful reply with no state is reported as a user cancel:
                            // result code -1 with the localized cancel message.
                            liveInfo.setResultCode(-1);
                            liveInfo.setErrorMsg(ResourceManager.getString(KwaiAPIFactory.getContext(),
                                    "kwai_livesdk_user_cancel"));
                        }
                    } else {
                        liveInfo.setResultCode(loginResponse.getErrorCode());
                        liveInfo.setErrorMsg(loginResponse.getErrorMsg());
                    }

                    // Delivered on the background thread; with no live handler registered the
                    // result is logged and dropped.
                    if (KwaiAPIFactory.getLiveHandler() != null) {
                        KwaiAPIFactory.getLiveHandler().onLiveResponse(liveInfo);
                    } else {
                        Log.e("Login", "getLoginHandler == null ");
                    }
                }
            });
            activity.finish();
            return true;
        }

        // An unrecognised command still finishes the activity but returns false, so the caller
        // knows the intent was not handled.
        activity.finish();
        return false;
    }

    // 只接受本应用或签名校验通过的快手应用发来的回调
    private boolean checkCallingPackage(Activity activity) {
        // Activity.getCallingPackage returns null when the activity was not started for a result,
        // and a null caller falls through to the rejection branch below.
        String callingPackageName = activity.getCallingPackage();
        // Callers from this app's own package pass directly; the two hard-coded app packages pass
        // only if KwaiAPIFactory.validateApp succeeds; any other caller, null included, is logged,
        // the activity finished and false returned. For example, a caller "com.example.other" is
        // rejected without any signature check.
        if (!context.getPackageName().equals(callingPackageName)) {
            if ("com.smile.gifmaker".equals(callingPackageName) || "com.kuaishou.nebula".equals(callingPackageName)) {
                if (!KwaiAPIFactory.validateApp()) {
                    Log.e(TAG, "Signature wrong.");
                    activity.finish();
                    return false;
                }
            } else {
                Log.e(TAG, "Package name is " + callingPackageName);
                activity.finish();
                return false;
            }
        }
        return true;
    }

    @Override
    public void registerLoginListener(ILoginListener loginListener) {
        // A null listener is ignored silently, as in every register and unregister method of this
        // class.
        if (loginListener == null) {
            return;
        }
        KwaiAPIFactory.registerLoginListener(loginListener);
    }

    @Override
    public void unRegisterLoginListener(ILoginListener loginListener) {
        if (loginListener == null) {
            return;
        }
        KwaiAPIFactory.unRegisterLoginListener(loginListener);
    }

    @Override
    public void registerBindListener(IBindListener bindListener) {
        if (bindListener == null) {
            return;
        }
        KwaiAPIFactory.registerBindListener(bindListener);
    }

    @Override
    public void unReigsterBindListener(IBindListener bindListener) {
        if (bindListener == null) {
            return;
        }
        KwaiAPIFactory.unRegisterBindListener(bindListener);
    }

    @Override
    public boolean isSupportAPI(KwaiLoginType type) {
        // VISITOR, REFRESH and STAND_ALONE are always supported; APP needs the app both installed
        // and API-capable, checked through the factory's API instance; QQ and WEIXIN defer to
        // PlatformManager; every other type returns false.
        IKwaiAPI api = KwaiAPIFactory.createKwaiAPI();
        if (type == KwaiLoginType.VISITOR || type == KwaiLoginType.REFRESH
                || type == KwaiLoginType.STAND_ALONE) {
            return true;
        } else if (type == KwaiLoginType.APP && api.isKwaiAppInstalled() && api.isKwaiAppSupportAPI()) {
            return true;
        } else if (type == KwaiLoginType.QQ || type == KwaiLoginType.WEIXIN) {
            PlatformManager pm = PlatformManager.getInstance();
            return pm.isSupport(type, context);
        } else {
            return false;
        }
    }

    @Override
    public void requestNewAuthorize(Activity activity, KwaiLoginType type) {
        GameLoginRequest gameLoginRequest = new GameLoginRequest();
        // Differs from the typed login only by the new-authorize flag, and unlike that method it
        // does not install the OAuth callback first.
        gameLoginRequest.setRequestNewAuthorize(true);
        gameLoginRequest.setLoginType(type);

        sendRequest(activity, gameLoginRequest);
    }

    @Override
    public void switchLogin(Activity activity) {
        GameLoginRequest gameLoginRequest = new GameLoginRequest();
        // Only the switch flag is set; the login type stays at the request's default.
        gameLoginRequest.setSwitch(true);

        sendRequest(activity, gameLoginRequest);
    }

    @Override
    public void switchLogin(Activity activity, KwaiLoginType type) {
        GameLoginRequest gameLoginRequest = new GameLoginRequest();
        gameLoginRequest.setSwitch(true);
        gameLoginRequest.setLoginType(type);

        sendRequest(activity, gameLoginRequest);
    }

    @Override
    public void refreshToken(Activity activity) {
        GameLoginRequest gameLoginRequest = new GameLoginRequest();
        // A refresh is an ordinary login request with type REFRESH, which isSupportAPI always
        // reports as supported.
        gameLoginRequest.setLoginType(KwaiLoginType.REFRESH);

        sendRequest(activity, gameLoginRequest);
    }

    @Override
    public void thirdLogin(final String channel, final Bundle bundle) {
        // Runs on a ThreadUtil worker; each bundle key is copied through getString, so a key whose
        // value is not a String maps to null in extras.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> extras = new HashMap<>();
                for (String key : bundle.keySet()) {
                    extras.put(key, bundle.getString(key));
                }
                GameLoginResponse gameLoginResponse = GameTokenManager.login(KwaiAPIFactory.getContext(), channel, KwaiAPIFactory.getAppId(), extras, false, false);
                // Channel and extras are attached to the response only when a login handler
                // exists; otherwise the result is logged and discarded.
                if(KwaiAPIFactory.getLoginHandler()!=null)
                {
                    gameLoginResponse.setChannel(channel);
                    gameLoginResponse.setExtras(extras);
                    KwaiAPIFactory.getLoginHandler().onLoginResponse(gameLoginResponse);
                }else
                {
                    Log.e("Login","getLoginHandler == null ");
                }
            }
        });
    }

    // 注册，取消注册 Live信息相关监听
    @Override
    public void registerLiveListener(ILiveInfoListener listener) {
        if (listener == null) {
            return;
        }
        KwaiAPIFactory.registerLiveListener(listener);
    }

    /**
     * 取消注册Live 回调。 <b>一定要记得！有register就要有unregister</b>
     */
    @Override
    public void unRegisterLiveListener(ILiveInfoListener listener) {
        if (listener == null) {
            return;
        }

        KwaiAPIFactory.unRegisterLiveListener(listener);
    }

    /**
     * 注册，取消注册 WatchLive相关监听
     */
    @Override
    public void registerWatchLiveListener(IWatchLiveListener listener) {
        if (listener == null) {
            return;
        }
        KwaiAPIFactory.registerWatchLiveListener(listener);
    }

    /**
     * 注册，取消注册 WatchLive相关监听
     */
    @Override
    public void unRegisterWatchLiveListener(IWatchLiveListener listener) {
        if (listener == null) {
            return;
        }
        KwaiAPIFactory.unRegisterWatchLiveListener(listener);
    }


    @Override
    public boolean sendRequest(Activity activity, CoreRequest request) {
        // A null request is rejected before any validation or package stamping.
        if (request == null) {
            Log.e(TAG, "Please give me your request");
            return false;
        }

        // Only requests that ask for validation need the app to pass both the signature check and
        // the API support check; either failure calls request.onValidateAppError and returns false
        // without executing.
        if (request.needValidateApp()) {

            if (!KwaiAPIFactory.validateApp()) {
                Log.e(TAG, "Please install latest kwai app");
                request.onValidateAppError();
                return false;
            }
            if (!isKwaiAppSupportAPI()) {
                Log.e(TAG, "Please install latest kwai app that support kwai api");
                request.onValidateAppError();
                return false;
            }
        }

        // The package name comes from the launching activity and is set just before execute, whose
        // result is returned unchanged.
        request.setPackageName(activity.getPackageName());
        return request.execute(activity);
    }

    // 分发登录结果，区分切换账号与普通登录
    public void onResponse(Response response) {
        // Only GameLoginResponse instances are handled; other Response types are ignored. A
        // successful token is stored with the factory synchronously on the calling thread, before
        // anything is posted.
        if (response instanceof GameLoginResponse) {
            if (response != null) {
                GameLoginResponse gameLoginResponse = (GameLoginResponse) response;
                if (gameLoginResponse.isSuccess()) {
                    KwaiAPIFactory.onGetGameToken(gameLoginResponse.getGameToken());
                }
            }
            final GameLoginResponse responseAsLogin = (GameLoginResponse) response;

            // The rest runs on the main looper whatever thread called onResponse, so dispatcher,
            // user state and listeners are updated on the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Success here means error code 1 with a non-null token, not isSuccess. A
                    // switch-account success only informs the dispatcher; a normal success also
                    // stores the token string, token object and game id in LiveGameUserManager.
                    if (responseAsLogin.isSwitchAccount()) {
                        if (responseAsLogin.getErrorCode() == 1
                                && responseAsLogin.getGameToken() != null) {
                            KwaiUserDispatcher.getInstance().loginSuccess();
                        }
                    } else {
                        GameToken gameToken = responseAsLogin.getGameToken();
                        if (responseAsLogin.getErrorCode() == 1
                                && gameToken != null) {
                            KwaiUserDispatcher.getInstance().loginSuccess();

                            LiveGameUserManager.getInstance().setGameToken(gameToken.getGameToken());
                            LiveGameUserManager.getInstance().setGameToken(gameToken);
                            LiveGameUserManager.getInstance().setGameUserId(gameToken.getGameId());
                        }
                    }
                    // Listeners are notified for failures as well as successes, after the state
                    // above has been updated.
                    notifyLoginListener(responseAsLogin);

                }
            });
        }
    }

    private void callLoginResultWithCertification(GameLoginResponse response
            , boolean maybeRemindCertifiction, boolean switchAccount) {
        // A forced-certification failure is reported as error -100300101 through onResponse and
        // shown as a toast. continueLogin does not run in that case, so listeners receive only the
        // failure.
        if (maybeRemindCertifiction && !switchAccount
                && response.isForceCertification()) {
            GameLoginResponse newresponse = new GameLoginResponse();
            // The switch flag only chooses which toast text is shown; notifyLoginListener reports
            // this failure through onFail on either branch.
            newresponse.setSwitchAccount(response.isSwitchAccount());
            newresponse.setErrorCode(-100300101);
            newresponse.setErrorMsg("login fail,need certification");
            onResponse(newresponse);
            ToastManager.showToast(KwaiAPIFactory.getContext(),
                    ResourceManager.getString(KwaiAPIFactory.getContext(),
                            response.isSwitchAccount() ?
                                    "kwai_livesdk_switch_login_fail_need_certification" :
                                    "kwai_livesdk_login_fail_need_certification"));
            return;
        }
        continueLogin(response);
    }

    private void continueLogin(GameLoginResponse response) {
        /**
         * 登录成功，上报
         */
        if (response.isSuccess()) {
            // The success report and token read happen before the background check and dispatch
            // below.
            KwaiAPIFactory.onLoginSuccessAndReport();
            KwaiAPIFactory.getGameToken();

            Log.w("Login success"," so report ");
        }

        // 后台检查本地game token，缺失或为单机token时打印日志
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if (KwaiAPIFactory.getGameToken() == null || KwaiAPIFactory.getGameToken().isStandAlone())
                {
                    Log.e("Login","localtoken:gameToken== null");
                }
            }
        });

        final String popString = response.getCertificationInfo().getMessage();
        final Activity activity = AppForegroundStatusTracker.getInstance().getCurrentForegroundActivity();
        if (!TextUtils.isEmpty(popString) && activity != null) {
            Toast.makeText(activity,"未实现login",Toast.LENGTH_SHORT).show();
        } else {
            onResponse(response);
        }
    }
    // 通知登录相关注册监听
    private void notifyLoginListener(GameLoginResponse responseAsLogin) {
        // A null listener list means nothing is notified. Each listener gets one callback:
        // onSwitchAccount or onSuccess when the code is 1 and a token is present, otherwise
        // onFail; a null message arrives as the text "null" through string concatenation. For
        // example, a switch response with code 1 and a token calls onSwitchAccount.
        if (KwaiAPIFactory.getClientLoginListenerList() == null) {
            return;
        }
        for (ILoginListener listener : KwaiAPIFactory.getClientLoginListenerList()) {
            if (responseAsLogin.isSwitchAccount()) {
                if (responseAsLogin.getErrorCode() == 1
                        && responseAsLogin.getGameToken() != null) {
                    listener.onSwitchAccount(responseAsLogin.getGameToken());
                } else {
                    listener.onFail(responseAsLogin.getErrorCode(),
                            "" + responseAsLogin.getErrorMsg());
                }
            } else {
                if (responseAsLogin.getErrorCode() == 1
                        && responseAsLogin.getGameToken() != null) {
                    listener.onSuccess(responseAsLogin.getGameToken());
                } else {
                    listener.onFail(responseAsLogin.getErrorCode(),
                            "" + responseAsLogin.getErrorMsg());
                }
            }
        }
    }

}
