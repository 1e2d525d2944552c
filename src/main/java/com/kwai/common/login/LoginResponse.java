/*
 * Reads an authorization answer from a Bundle. The shared command and error fields come through
 * Response.fromBundle, followed by code, open_s_token, open_secret and state.
 */
package com.kwai.common.login;

import android.os.Bundle;

/**
 * 快手app授权登录的返回，成功时带授权码 code
 */
public class LoginResponse extends Response {
    private String code;
    private String openSToken;
    private String openSecret;
    private String state;

    public LoginResponse(Bundle bundle) {
        // A null bundle leaves every field null and the error code 0, so isSuccess() is false.
        if (bundle != null) {
            fromBundle(bundle);
        }
    }

    @Override
    public void fromBundle(Bundle bundle) {
        // Runs first so the shared fields are filled before this class's own fields.
        super.fromBundle(bundle);
        code = bundle.getString("code");
        openSToken = bundle.getString("open_s_token");
        openSecret = bundle.getString("open_secret");
        state = bundle.getString("state");
    }

    public String getCode() {
        return code;
    }

    public String getOpenSToken() {
        return openSToken;
    }

    public String getOpenSecret() {
        return openSecret;
    }

    public String getState() {
        return state;
    }
}
