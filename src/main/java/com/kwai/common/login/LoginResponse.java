package com.kwai.common.login;

import android.os.Bundle;

/**
 * 快手app授权登录的返回，成功时带授权码 code
 */
public class LoginResponse extends Response {
    private String code;

    public LoginResponse(Bundle bundle) {
        if (bundle != null) {
            fromBundle(bundle);
        }
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        code = bundle.getString("code");
    }

    public String getCode() {
        return code;
    }
}
