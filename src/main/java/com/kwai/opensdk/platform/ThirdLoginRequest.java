/*
 * An immutable holder for the three values of one login request. They are set once in the
 * constructor, read only through getters, and not checked for null. The activity stays referenced
 * for as long as the request object lives.
 */
package com.kwai.opensdk.platform;

import android.app.Activity;

import com.kwai.opensdk.allin.login.KwaiLoginType;

/**
 * A login through QQ or WeChat from the given activity, with the scope the platform asks for.
 */
public class ThirdLoginRequest {

    private final Activity activity;
    private final KwaiLoginType loginType;
    private final String scope;

    public ThirdLoginRequest(Activity activity, KwaiLoginType loginType, String scope) {
        this.activity = activity;
        this.loginType = loginType;
        this.scope = scope;
    }

    public Activity getActivity() {
        return activity;
    }

    public KwaiLoginType getLoginType() {
        return loginType;
    }

    public String getScope() {
        return scope;
    }
}
