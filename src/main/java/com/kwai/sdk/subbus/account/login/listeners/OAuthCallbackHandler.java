/*
 * Reads the authorization code from the returned intent's extras and hands it to the static
 * OauthRequest.pendingRequest, reporting a failure code when the code is missing or empty. The
 * callback activity is finished in every case, whether or not a request is waiting.
 */
package com.kwai.sdk.subbus.account.login.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.kwai.component.activity.HandleOAuthCallbackActivity;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.subbus.account.login.request.OauthRequest;

/**
 * 快手app授权完成后回到 HandleOAuthCallbackActivity，把授权码交给等待中的 OauthRequest
 */
public class OAuthCallbackHandler implements HandleOAuthCallbackActivity.OAuthCallback {

    @Override
    public void handlerIntent(Activity that, Intent intent) {
        OauthRequest request = OauthRequest.pendingRequest;
        Bundle extras = intent == null ? null : intent.getExtras();
        String code = extras == null ? null : extras.getString("kwai_response_code");
        Logger2.debug("OAuthCallbackHandler", "pending request: " + (request != null));
        // With no pending request the code is dropped; a missing or empty code reports -10002 to
        // the waiting request.
        if (request != null) {
            if (!TextUtils.isEmpty(code)) {
                request.notifySuccess(code);
            } else {
                request.notifyFailure(-10002);
            }
        }
        // Finishing even when no request is waiting keeps the callback screen from staying open.
        that.finish();
    }
}
