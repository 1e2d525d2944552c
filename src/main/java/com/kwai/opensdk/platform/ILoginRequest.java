/*
 * The contract a platform login module implements. appInstalled reports whether the platform's app
 * is present, and execute starts the login and reports through the given ILoginResponse.
 */
package com.kwai.opensdk.platform;

import android.app.Activity;
import android.content.Context;

/**
 * A third-party login (QQ, WeChat), loaded by class name in PlatformManager.init.
 */
public interface ILoginRequest {

    /**
     * Starts the platform's login page; false when it could not be started.
     */
    boolean execute(Activity activity, String scope, ILoginResponse response);

    boolean appInstalled(Context context);
}
