/*
 * Supplies OauthRequest with the extras for a login authorization request whose scope comes from
 * KwaiLoginManager and whose state is a fixed string.
 */
package com.kwai.sdk.subbus.account.login.request;

import android.os.Bundle;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.callback.OauthCallback;

public class LoginOauthRequest extends OauthRequest {

    public LoginOauthRequest(OauthCallback callback) {
        super(callback);
    }

    @Override
    protected Bundle buildBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("kwai_command", "kwai.login");
        bundle.putString("kwai_request_app_id", GlobalData2.getAppId());
        bundle.putString("kwai_request_calling_package", GlobalData2.getContext().getPackageName());
        // Read each time buildBundle runs, which startOauth calls just before launching the
        // intent.
        bundle.putString("kwai_request_scope", KwaiLoginManager.getInstance().getLoginScope());
        // The state is constant, so it carries no per-request data.
        bundle.putString("kwai_state", "1234");
        bundle.putString("kwai_request_type", "code");
        Logger2.debug("GameLoginOauthRequest", "bundle:" + bundle.toString());
        return bundle;
    }
}
