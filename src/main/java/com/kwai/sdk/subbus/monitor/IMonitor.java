/*
 * Declares the ad-conversion reporting hooks: init, app activation, registration, a named event
 * with JSON params, payment success, and game progress reports for role creation, level, purchase
 * price, reward video display and retention day. EMPTY writes a log line only in init. Every other
 * EMPTY method returns without doing anything, so callers can make these calls without checking
 * whether a real monitor is present.
 */
package com.kwai.sdk.subbus.monitor;

import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;

import org.json.JSONObject;

/**
 * 广告转化监测。EMPTY 用于监测模块未打包时，只记录日志
 */
public interface IMonitor {
    IMonitor EMPTY = new IMonitor() {
        @Override
        public void init() {
            Logger2.info("IMonitor", "init emptyimpl");
        }

        // Everything from here on in EMPTY is a bare no-op. Arguments, including null ones, are
        // never read.
        @Override
        public void onAppActive() {
        }

        @Override
        public void onRegister() {
        }

        @Override
        public void onMonitorEvent(String eventName, JSONObject param) {
        }

        @Override
        public void onPaySuccess(KwaiPayInfo kwaiPayInfo) {
        }

        @Override
        public void reportCreateRole(String roleName) {
        }

        @Override
        public void reportUpdateLevel(int level) {
        }

        @Override
        public void reportGamePurchase(int price) {
        }

        @Override
        public void reportRewardVideoShow() {
        }

        @Override
        public void reportRetention(int day) {
        }
    };

    void init();

    void onAppActive();

    void onRegister();

    void onMonitorEvent(String eventName, JSONObject param);

    void onPaySuccess(KwaiPayInfo kwaiPayInfo);

    void reportCreateRole(String roleName);

    void reportUpdateLevel(int level);

    void reportGamePurchase(int price);

    void reportRewardVideoShow();

    void reportRetention(int day);
}
