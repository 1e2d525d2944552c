/*
 * Carries a login request's scope, state and type, and writes them into a bundle under fixed keys
 * after the base request's own fields. The command falls back to its built-in default unless a
 * non-empty one is given.
 */
package com.kwai.opensdk.login;

import android.os.Bundle;
import android.text.TextUtils;

import com.kwai.opensdk.common.InternalRequest;

public final class LoginRequest extends InternalRequest {
    private static final String LOGIN_REQUEST_PROP_SCOPE = "kwai_request_scope";
    private static final String LOGIN_REQUEST_PROP_STATE = "kwai_state";
    private static final String LOGIN_REQUEST_PROP_TYPE = "kwai_request_type";

    private String command = "kwai.login";
    private String scope;
    private String state;
    private String type;

    public LoginRequest(String scope, String state, String type, String command) {
        this.scope = scope;
        this.state = state;
        this.type = type;
        // A null or empty command keeps the default.
        if (!TextUtils.isEmpty(command)) this.command = command;
    }

    public LoginRequest(String scope, String state, String type) {
        this.scope = scope;
        this.state = state;
        this.type = type;
    }

    @Override
    public String getCommand() {
        return command;
    }

    @Override
    public void toBundle(Bundle bundle) {
        // Base fields are written first; null values are stored as null entries under their keys.
        super.toBundle(bundle);
        bundle.putString(LOGIN_REQUEST_PROP_SCOPE, scope);
        bundle.putString(LOGIN_REQUEST_PROP_STATE, state);
        bundle.putString(LOGIN_REQUEST_PROP_TYPE, type);
    }
}
