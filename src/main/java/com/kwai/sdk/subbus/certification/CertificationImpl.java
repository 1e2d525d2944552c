/*
 * Opens the view_certification screen through the router. Unless the login manager reports the
 * user as logged in or login pending, it answers at once with a FAIL result carrying "not login".
 * Otherwise it posts the router request to the main thread, and the router then replies to the
 * response.
 */
package com.kwai.sdk.subbus.certification;

import android.os.Bundle;

import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.combus.view.router.KwaiRouterResult;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;

public class CertificationImpl implements CertificationRouter {

    @Override
    public void route(final Bundle bundle, final KwaiRouter.RouterResponse response) {
        if (!KwaiLoginManager.getInstance().isLoggedIn() && !KwaiLoginManager.getInstance().isLoginPending()) {
            response.handleResponse(new KwaiRouterResult(KwaiRouterResult.FAIL, "not login").toString());
            return;
        }

        KwaiUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                KwaiRouter
                        .getInstance()
                        .get("view_certification")
                        .with(bundle)
                        .request(response);
            }
        });
    }
}
