/*
 * Runs the SDK's one-time startup after privacy consent. It stores the Application, brings up the
 * Azeroth base library and Kanas logging, then syncs global config, registers the heartbeat and
 * anti-addiction listeners, and sends the activation report. The class lock and the static flag
 * make every later call return at once. The steps run in a fixed order, so logging is ready before
 * the report is sent.
 */
package com.kwai.sdk.combus.init;

import android.app.Application;

import com.kwai.component.azeroth.AzerothHelper;
import com.kwai.component.kanas.IKanasInitParams;
import com.kwai.component.kanas.KanasHelper;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.interfaces.Supplier;
import com.kwai.logger.KanasAgentProvider;
import com.kwai.sdk.InnerSdk;
import com.kwai.sdk.combus.CommonConfig2;
import com.kwai.sdk.combus.GlobalConfigHelper;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.HeartbeatManager;
import com.kwai.sdk.combus.analytics.ReporterManager;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.subbus.antiaddiction.AntiAddictionManager;
import com.kwai.sdk.combus.util.DeviceUtil2;

/**
 * 同意隐私协议后才执行的初始化：拉取全局配置、心跳、激活上报，只执行一次
 */
public class SdkInitializer {
    /**
     * Read and written only inside the synchronized initialize and never reset, so startup runs at
     * most once while the class stays loaded.
     */
    private static boolean initialized;

    public static synchronized void initialize(final Application application) {
        if (initialized) {
            return;
        }
        // Set before any step runs. If a later step throws, the SDK stays marked as initialized
        // and later calls do not retry.
        initialized = true;
        // An Application already held by GlobalData2 is kept; the argument only fills an empty
        // slot.
        if (GlobalData2.getApplication() == null) {
            GlobalData2.setApplication(application);
        }
        Logger2.debug("SdkInitializer", "initialize");
        // 中台基础库与 Kanas 日志：ReporterManager 的事件经 KanasHelper 上报
        AzerothHelper.init2(application, AzerothInitHelper.getIAzerothInitParams(application));
        // The device id is fetched from DeviceUtil2 each time Kanas calls getDeviceId, not once
        // here.
        KanasHelper.init(application, new IKanasInitParams() {
            @Override
            public String getDeviceId() {
                return DeviceUtil2.getDeviceId(application);
            }

            @Override
            public KanasAgent getKanasAgent() {
                return KanasAgentProvider.getAgent();
            }

            @Override
            public boolean enableQrDebugLogger() {
                return false;
            }

            @Override
            public KanasConfig getConfig() {
                // Returning null leaves the choice of Kanas configuration to KanasHelper.
                return null;
            }

            @Override
            public Supplier<Boolean> isAgreePrivacy() {
                // A method reference, so consent is checked each time Kanas asks instead of being
                // fixed at init time.
                return InnerSdk::isAgreePrivacy;
            }
        });
        // Uses the app id that GlobalData2 holds at this moment, so the caller must set it before
        // initialize runs.
        GlobalConfigHelper.syncConfig(GlobalData2.getAppId());
        // The returned instance is discarded; the call is made only for what getInstance does on
        // its first call.
        CommonConfig2.getInstance();
        HeartbeatManager.getInstance().registerAppStateListeners();
        AntiAddictionManager.getInstance().register();
        ReporterManager.getInstance().reportActive();
    }
}
