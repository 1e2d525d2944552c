/*
 * Holds the settings Kanas reads at start and at each upload, made only through its Builder, which
 * fills in defaults. Device id, safety id and privacy consent are kept as suppliers, so each read
 * calls them again and picks up values that change after startup. Every field is final, so a built
 * config never changes, except through what its suppliers and host list return.
 */
package com.kwai.kanas.interfaces;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Kanas 配置: log hosts, upload interval, device ids and the app's switches.
 */
public class KanasConfig {
    private final Context context;
    private final List<String> hosts;
    private final long logReportIntervalMs;
    private final boolean encryptLog;
    private final int platform;
    private final float apiSuccessSampleRatio;
    private final boolean autoLaunchEvent;
    private final boolean autoDeviceStatEvent;
    private final boolean autoAppListStatEvent;
    private final boolean autoWifiStatEvent;
    private final boolean enableQrDebugLogger;
    private final boolean showPageInfoView;
    private final Supplier<String> deviceId;
    private final Supplier<String> safetyId;
    private final Supplier<Boolean> isAgreePrivacy;
    private final KanasAgent agent;

    private KanasConfig(Builder builder) {
        context = builder.context;
        hosts = builder.hosts;
        logReportIntervalMs = builder.logReportIntervalMs;
        encryptLog = builder.encryptLog;
        platform = builder.platform;
        apiSuccessSampleRatio = builder.apiSuccessSampleRatio;
        autoLaunchEvent = builder.autoLaunchEvent;
        autoDeviceStatEvent = builder.autoDeviceStatEvent;
        autoAppListStatEvent = builder.autoAppListStatEvent;
        autoWifiStatEvent = builder.autoWifiStatEvent;
        enableQrDebugLogger = builder.enableQrDebugLogger;
        showPageInfoView = builder.showPageInfoView;
        deviceId = builder.deviceId;
        safetyId = builder.safetyId;
        isAgreePrivacy = builder.isAgreePrivacy;
        agent = builder.agent;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public Context context() {
        return context;
    }

    public List<String> hosts() {
        return hosts;
    }

    public long logReportIntervalMs() {
        return logReportIntervalMs;
    }

    public boolean encryptLog() {
        return encryptLog;
    }

    public int platform() {
        return platform;
    }

    public float apiSuccessSampleRatio() {
        return apiSuccessSampleRatio;
    }

    public boolean autoLaunchEvent() {
        return autoLaunchEvent;
    }

    public boolean autoDeviceStatEvent() {
        return autoDeviceStatEvent;
    }

    public boolean autoAppListStatEvent() {
        return autoAppListStatEvent;
    }

    public boolean autoWifiStatEvent() {
        return autoWifiStatEvent;
    }

    public boolean enableQrDebugLogger() {
        return enableQrDebugLogger;
    }

    public boolean showPageInfoView() {
        return showPageInfoView;
    }

    public String deviceId() {
        // A null supplier gives an empty string; otherwise the supplier is asked again on every
        // call.
        return deviceId == null ? "" : deviceId.get();
    }

    public String safetyId() {
        // Same rule as deviceId: empty when no supplier was given, else asked on each call.
        return safetyId == null ? "" : safetyId.get();
    }

    /**
     * Nothing is uploaded until the user has agreed to the privacy terms.
     */
    public boolean isAgreePrivacy() {
        // No supplier counts as agreed. A supplier returning null or false blocks uploads until it
        // returns true.
        return isAgreePrivacy == null || Boolean.TRUE.equals(isAgreePrivacy.get());
    }

    public KanasAgent agent() {
        return agent;
    }

    public static class Builder {
        private final Context context;
        private List<String> hosts = new ArrayList<>();
        /**
         * Defaults: a two-minute upload interval, encrypted logs, platform 1, an API success
         * sample ratio of 0.01 and an automatic launch event. Every other switch starts off.
         */
        private long logReportIntervalMs = 120000;
        private boolean encryptLog = true;
        private int platform = 1;
        private float apiSuccessSampleRatio = 0.01f;
        private boolean autoLaunchEvent = true;
        private boolean autoDeviceStatEvent;
        private boolean autoAppListStatEvent;
        private boolean autoWifiStatEvent;
        private boolean enableQrDebugLogger;
        private boolean showPageInfoView;
        private Supplier<String> deviceId;
        private Supplier<String> safetyId;
        private Supplier<Boolean> isAgreePrivacy;
        private KanasAgent agent;

        Builder(Context context) {
            // Prefers the application context so the config does not hold on to a shorter-lived
            // one.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder hosts(List<String> hosts) {
            // A null list becomes an empty one, so hosts() never returns null from a built config.
            // The given list is kept as passed, so later changes to it are seen at upload.
            this.hosts = hosts == null ? new ArrayList<String>() : hosts;
            return this;
        }

        public Builder logReportIntervalMs(long logReportIntervalMs) {
            this.logReportIntervalMs = logReportIntervalMs;
            return this;
        }

        public Builder encryptLog(boolean encryptLog) {
            this.encryptLog = encryptLog;
            return this;
        }

        public Builder platform(int platform) {
            this.platform = platform;
            return this;
        }

        public Builder apiSuccessSampleRatio(float apiSuccessSampleRatio) {
            this.apiSuccessSampleRatio = apiSuccessSampleRatio;
            return this;
        }

        public Builder autoLaunchEvent(boolean autoLaunchEvent) {
            this.autoLaunchEvent = autoLaunchEvent;
            return this;
        }

        public Builder autoDeviceStatEvent(boolean autoDeviceStatEvent) {
            this.autoDeviceStatEvent = autoDeviceStatEvent;
            return this;
        }

        public Builder autoAppListStatEvent(boolean autoAppListStatEvent) {
            this.autoAppListStatEvent = autoAppListStatEvent;
            return this;
        }

        public Builder autoWifiStatEvent(boolean autoWifiStatEvent) {
            this.autoWifiStatEvent = autoWifiStatEvent;
            return this;
        }

        public Builder enableQrDebugLogger(boolean enableQrDebugLogger) {
            this.enableQrDebugLogger = enableQrDebugLogger;
            return this;
        }

        public Builder showPageInfoView(boolean showPageInfoView) {
            this.showPageInfoView = showPageInfoView;
            return this;
        }

        public Builder deviceId(final String deviceId) {
            // Wraps a fixed id in a supplier, so both overloads are read the same way.
            this.deviceId = () -> deviceId;
            return this;
        }

        public Builder deviceId(Supplier<String> deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder safetyId(Supplier<String> safetyId) {
            this.safetyId = safetyId;
            return this;
        }

        public Builder isAgreePrivacy(Supplier<Boolean> isAgreePrivacy) {
            this.isAgreePrivacy = isAgreePrivacy;
            return this;
        }

        public Builder agent(KanasAgent agent) {
            this.agent = agent;
            return this;
        }

        public KanasConfig build() {
            return new KanasConfig(this);
        }
    }
}
