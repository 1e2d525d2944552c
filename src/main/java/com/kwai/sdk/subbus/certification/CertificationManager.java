/*
 * An eagerly created singleton that passes route calls to a CertificationImpl. It adds
 * checkCertification, which answers from the cached account before it opens any certification
 * screen.
 */
package com.kwai.sdk.subbus.certification;

import android.os.Bundle;

import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.combus.view.router.KwaiRouterResult;
import com.kwai.sdk.subbus.account.AccountManager;

public class CertificationManager implements CertificationRouter{

    private static final CertificationManager instance = new CertificationManager();

    private CertificationRouter impl;

    private CertificationManager(){
        impl = new CertificationImpl();
    }

    public static CertificationManager getInstance(){
        return instance;
    }

    @Override
    public void route(Bundle bundle, KwaiRouter.RouterResponse response) {
        impl.route(bundle, response);
    }

    /**
     * There are three outcomes. If the user is not logged in or there is no cached user, it calls
     * onFailed(-1, "not login"). A user who is already certificated gets onSuccess with no UI. A
     * logged-in user who is not certificated is routed to the view, and the router's JSON reply is
     * parsed into onSuccess, or into onFailed with its code and message.
     */
    public void checkCertification(final CertificationResultListener listener) {
        if (AccountManager.getInstance().isLoggedIn() && AccountManager.getInstance().getUser() != null) {
            if (AccountManager.getInstance().getUser().isCertificated()){
                listener.onSuccess();
                return;
            }
        }else {
            listener.onFailed(-1, "not login");
            return;
        }
        // No extras are passed, and the listener fires only when the router delivers a response.
        route(new Bundle(), new KwaiRouter.RouterResponse(){
            @Override
            public void handleResponse(String response) {
                KwaiRouterResult result1 = KwaiRouterResult.fromGson(response);
                if (result1.isSuccess()) {
                    listener.onSuccess();
                } else {
                    listener.onFailed(result1.code, result1.msg);
                }
            }
        });

    }
}
