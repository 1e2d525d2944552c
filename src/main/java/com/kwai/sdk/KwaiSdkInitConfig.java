/*
 * Builder-style holder passed to KwaiSdk.init. Each setter returns this so that calls chain, and
 * init reads the values back through the getters.
 */
package com.kwai.sdk;

import android.app.Application;

import com.kwai.sdk.base.bean.KwaiAppInfo;
import com.kwai.sdk.combus.init.KwaiInitListener;

/**
 * KwaiSdk.init 的参数，链式设置
 */
public class KwaiSdkInitConfig {
    /**
     * Required, along with an appInfo carrying a non-empty appId; otherwise KwaiSdk.init rejects
     * the config.
     */
    private Application application;
    private KwaiAppInfo appInfo;
    /**
     * Optional; when it is null, init reports neither success nor error.
     */
    private KwaiInitListener initListener;
    private UpgradeListener upgradeListener;

    public KwaiSdkInitConfig setApplication(Application application) {
        this.application = application;
        return this;
    }

    public KwaiSdkInitConfig setAppInfo(KwaiAppInfo appInfo) {
        this.appInfo = appInfo;
        return this;
    }

    public KwaiSdkInitConfig setInitListener(KwaiInitListener initListener) {
        this.initListener = initListener;
        return this;
    }

    public Application getApplication() {
        return application;
    }

    public KwaiAppInfo getAppInfo() {
        return appInfo;
    }

    public KwaiInitListener getInitListener() {
        return initListener;
    }

    public UpgradeListener getUpgradeListener() {
        return upgradeListener;
    }
}
