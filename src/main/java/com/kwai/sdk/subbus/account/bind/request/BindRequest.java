/*
 * Runs the bind flow for the ks channel: obtain an authorization code, then send it to the server.
 * start routes to the in-app bind view when the Kwai app is installed, and otherwise opens the H5
 * authorization page; both paths report into oauthCallback. On success, oauthCallback shows a
 * loading view and sends a BindNetRequest. That request's results go through bindCallback, which
 * removes the loading view before forwarding to the caller's weakly held callback.
 */
package com.kwai.sdk.subbus.account.bind.request;

import android.app.Activity;

import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.combus.view.LoadingView;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.subbus.account.AccountManager;
import com.kwai.sdk.subbus.account.bind.callback.BindCallback;
import com.kwai.sdk.subbus.account.bind.callback.OauthCallback;
import com.kwai.sdk.subbus.account.login.LoginHelper;
import com.kwai.sdk.subbus.account.login.bean.LoginRequestInfo;

import java.lang.ref.WeakReference;

public class BindRequest {

    private final String bindFrom;

    /**
     * Held weakly; once the caller's callback is collected, results are dropped after the loading
     * view is cleaned up.
     */
    private final WeakReference<BindCallback> callbackRef;

    /**
     * Created in the runnable posted by oauthSuccess and removed by bindCallback; stays null when
     * the flow never reaches the network step.
     */
    private LoadingView loadingView;

    /**
     * Wrapper handed to BindNetRequest: it removes the loading view, if any, before checking the
     * caller's callback, so the spinner goes away even when nobody is left to notify.
     */
    private final BindCallback bindCallback = new BindCallback() {
        @Override
        public void onSuccess() {
            if(loadingView != null){
                loadingView.removeSelf();
            }
            if(callbackRef.get() == null){
                return;
            }
            callbackRef.get().onSuccess();
        }

        @Override
        public void onFail(int code,String errorMessage,String channelName) {
            if (loadingView != null) {
                loadingView.removeSelf();
            }
            if(callbackRef.get() == null){
                return;
            }
            callbackRef.get().onFail(code,errorMessage,channelName);
        }
    };

    public BindRequest(String from,BindCallback callback) {
        this.bindFrom = from;
        this.callbackRef = new WeakReference<>(callback);
    }

    public void start(){
        if (LoginHelper.isKwaiAppInstalled(GlobalData2.getContext())) {
            KwaiRouter.getInstance().get("view_bind")
                    .with("channel", "ks")
                    .with("key_bind_from",bindFrom)
                    .request(new KwaiRouter.RouterResponse() {
                        @Override
                        public void handleResponse(String response) {
                            Logger2.debug("GameAccountBindRequest", " response : " + response);
                            // An empty router response counts as an authorization failure with
                            // -10002.
                            if(response.isEmpty()){
                                Logger2.debug("GameAccountBindRequest"," reponse is empty");
                                oauthCallback.oauthFail(-10002);
                                return;
                            }

                            // The literal response "0" maps to -10004, which oauthFail reports as
                            // a user cancel; any other non-empty response is used as the
                            // authorization code.
                            if (response.equals(String.valueOf(0))) {
                                oauthCallback.oauthFail(-10004);
                                return;
                            }

                            oauthCallback.oauthSuccess(response);
                        }
                    });
        }else{
            // Without the app, the H5 page is opened with an empty cookie, so the page gets none
            // of the cookie extras.
            new H5OauthRequest("",oauthCallback).start();
        }
    }


    /**
     * Declared after start but initialized during construction, so it is ready whenever start
     * runs.
     */
    private final OauthCallback oauthCallback = new OauthCallback() {
        @Override
        public void oauthFail(int code) {
            String error = "绑定失败";
            // -10002 also posts a bind-failed toast to the main thread; -10002 and -10004 each get
            // their own message, and any other code keeps the generic bind-failed text.
            if(code == -10002){
                KwaiUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(GlobalData2.getContext(),"绑定失败");
                    }
                });
                error = "绑定授权失败";
            }else if(code == -10004){
                error = "用户主动取消";
            }
            if(callbackRef.get() == null){
                return;
            }
            // Authorization failures are always reported under the channel name "ks".
            callbackRef.get().onFail(code,error,"ks");
        }

        @Override
        public void oauthSuccess(final String code) {
            // The loading view and the network request are created inside the runnable, using the
            // activity current when it runs.
            KwaiUtils.runWhenActivityReady(new Runnable() {
                @Override
      public void run() {
      Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
                    loadingView = LoadingView.show(activity,false);
                    LoginRequestInfo requestBean = new LoginRequestInfo(code);
                    // The openId and access token are read from AccountManager at this point and
                    // passed along with the code.
                    new BindNetRequest(requestBean, "ks", AccountManager.getInstance().getOpenId(), AccountManager.getInstance().getAccessToken(),bindCallback).send();
                }
            }, true);
        }
    };
}
