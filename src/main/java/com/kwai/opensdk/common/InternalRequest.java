/*
 * Subclasses supply only the command; toBundle writes it, the configured app id and the stored
 * package name under three kwai_ keys of the given Bundle.
 */
package com.kwai.opensdk.common;

import android.os.Bundle;

import com.kwai.common.internal.config.CommonConfigManager;

/**
 * 发给快手app的请求：命令、应用id和发起请求的包名放在 kwai_* 参数里
 */
public abstract class InternalRequest {
    private String packageName;

    public abstract String getCommand();

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void toBundle(Bundle bundle) {
        bundle.putString("kwai_command", getCommand());
        bundle.putString("kwai_request_app_id", CommonConfigManager.getAppId());
        // This is null when setPackageName was never called, and the null is put as is.
        bundle.putString("kwai_request_calling_package", packageName);
    }
}
