/*
 * Exchanges an OAuth code for a game token by showing a loading view on the UI thread, running the
 * exchange on a worker thread, and on success starting the handler activity with the token.
 * Failures go to all login listeners on the main thread. The exception is two error codes which,
 * when an error listener is set, hand off to that listener with a callback that stores a new code
 * and reruns execute on the saved activity. The loading view stays up during that handoff and is
 * reused by the rerun, since execute only creates one when the field is null.
 */
package com.kwai.opensdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kwai.common.internal.log.Flog;
import com.kwai.common.login.GameLoginResponse;
import com.kwai.common.login.GameToken;
import com.kwai.common.utils.ThreadUtil;
import com.kwai.opensdk.GameTokenManager;
import com.kwai.opensdk.ILoginListener;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.allin.internal.CoreRequest;
import com.kwai.opensdk.view.LoadingView;

import java.util.List;

public class GameOauthLoginRequest extends CoreRequest {
    private static final String TAG = "GameOauthLoginRequest";
    /**
     * Replaced by the retry callback before execute runs again.
     */
    private String oauthCode;
    private IKwaiOauthErrorListener mIKwaiOauthErrorListener;
    /**
     * Saved so the retry callback can rerun execute without the caller supplying the activity
     * again.
     */
    private Activity mActivity;

    public GameOauthLoginRequest(String oauthCode, IKwaiOauthErrorListener iKwaiOauthErrorListener) {
        this.oauthCode = oauthCode;
        this.mIKwaiOauthErrorListener = iKwaiOauthErrorListener;
    }

    @Override
    public String getCommand() {
        return "game.kwai.oauth.login";
    }

    /**
     * Only read and written on the UI thread, which keeps the show and remove steps in order.
     */
    private LoadingView mLoadingView;

    @Override
    public void setPackageName(String packageName) {
        super.setPackageName(packageName);
    }

    @Override
    public boolean execute(final Activity activity) {
        this.mActivity = activity;
        ThreadUtil.executeUI(new Runnable() {
            @Override
            public void run() {
                // An empty code removes any loading view left from an earlier run and reports
                // -100300102 without touching the network.
                if (TextUtils.isEmpty(oauthCode)) {
                    if (mLoadingView != null) {
                        mLoadingView.removeSelf();
                    }
                    callError(-100300102, "oauth token is null");
                } else {
                    Flog.v("testDataAAA", "开始登陆");
                    if (mLoadingView == null) {
                        mLoadingView = LoadingView.show(activity, false);
                    }
                    ThreadUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            final GameLoginResponse response = GameTokenManager.loginByKwai(KwaiAPIFactory.getContext(), "ks", KwaiAPIFactory.getAppId(), oauthCode);
                            if (response.isSuccess()) {
                                callLoginResult(activity, response.getGameToken());
                            } else {
                                // These two codes hand off only when an error listener is set;
                                // otherwise they are reported through callError like any other
                                // failure.
                                if ((response.getErrorCode() == 100201111 || response.getErrorCode() == 100201001) && mIKwaiOauthErrorListener != null) {
                                    mIKwaiOauthErrorListener.onOauthCodeError(new IKwaiOauthRefreshListener() {
                                        @Override
                                        public void oauthCodeReLogin(final String oauthCode) {
                                            GameOauthLoginRequest.this.oauthCode = oauthCode;
                                            execute(mActivity);
                                        }
                                    });
                                    // Returns before the cleanup below, so the loading view stays
                                    // shown while a new code is awaited.
                                    return;
                                } else {
                                    callError(response.getErrorCode(), response.getErrorMsg());
                                }
                            }
                            // Runs after a success or a reported failure, clearing the field so a
                            // later execute shows a fresh view.
                            ThreadUtil.executeUI(new Runnable() {
                                @Override
                                public void run() {
                                    if (mLoadingView != null) {
                                        mLoadingView.removeSelf();
                                        mLoadingView = null;
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
        return true;
    }

    @Override
    public boolean needValidateApp() {
        return false;
    }

    @Override
    public void onValidateAppError() {
    }

    /**
     * Posts one onFail per listener to the main looper; a null or empty list reports nothing.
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
     * Drops the result without reporting when the activity is null or finishing; otherwise it
     * starts the handler activity without a request code, marking the login as not an account
     * switch.
     */
    private void callLoginResult(final Activity activity, final GameToken gameToken) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameLoginResponse response = new GameLoginResponse();
                response.setErrorCode(1);
                response.setGameToken(gameToken);
                response.setSwitchAccount(false);
                response.setCommand("kwai.localtoken.login");
                Intent intent = new Intent();
                intent.setClassName(activity.getPackageName(), activity.getPackageName() + ".kwai.KwaiHandlerActivity");
                response.toIntent(intent);
                activity.startActivity(intent);
            }
        });
    }
}
