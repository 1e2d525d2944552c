/*
 * Abstract hooks a concrete request fills in: its command name, how it runs on an Activity,
 * whether the app must be validated first, and what to do when validation fails.
 */
package com.kwai.opensdk.allin.internal;

import android.app.Activity;

/**
 * 由 sendRequest 发起的登录类请求：需要时先校验应用，再在当前页面上执行
 */
public abstract class CoreRequest {
    private String packageName;

    public abstract String getCommand();

    public abstract boolean execute(Activity activity);

    public abstract boolean needValidateApp();

    public abstract void onValidateAppError();

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
