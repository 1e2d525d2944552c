package com.kwai.sdk.combus.init;

import android.app.Application;

import com.kwai.sdk.combus.CommonConfig2;
import com.kwai.sdk.combus.GlobalConfigHelper;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.HeartbeatManager;
import com.kwai.sdk.combus.analytics.ReporterManager;
import com.kwai.sdk.combus.logging.Logger2;

/**
 * 同意隐私协议后才执行的初始化：拉取全局配置、心跳、激活上报，只执行一次
 */
public class SdkInitializer {
    private static boolean initialized;

    public static synchronized void initialize(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        if (GlobalData2.getApplication() == null) {
            GlobalData2.setApplication(application);
        }
        Logger2.debug("SdkInitializer", "initialize");
        GlobalConfigHelper.syncConfig(GlobalData2.getAppId());
        CommonConfig2.getInstance();
        HeartbeatManager.getInstance().registerAppStateListeners();
        ReporterManager.getInstance().reportActive();
    }
}
