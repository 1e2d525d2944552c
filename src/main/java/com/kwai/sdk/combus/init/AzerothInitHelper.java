/*
 * Builds an AppInfoProvider whose methods read the current value on every call. The debug flag,
 * login state and user id come from the SDK; version, device and global ids come from DeviceUtil2;
 * the package name and preferences come from the given application.
 */
package com.kwai.sdk.combus.init;

import android.app.Application;
import android.content.SharedPreferences;

import com.kwai.component.azeroth.AppInfoProvider;
import com.kwai.sdk.KwaiSdkEnvHelper;
import com.kwai.sdk.combus.util.DeviceUtil2;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.subbus.account.AccountManager;

/**
 * 提供给中台组件（支付网关等）的应用与账号信息
 */
public class AzerothInitHelper {

    public static AppInfoProvider getIAzerothInitParams(final Application application) {
        // A new provider is built per call, and values are not captured at creation, so login
        // changes show on the next read.
        return new AppInfoProvider() {
            @Override
            public boolean isDebugMode() {
                return KwaiSdkEnvHelper.isDebugMode();
            }

            @Override
            public boolean isLogined() {
                return AccountManager.getInstance().isLoggedIn();
            }

            @Override
            public String getUserId() {
                return AccountManager.getInstance().getUserId();
            }

            @Override
            public int getVersionCode() {
                // Index 1 of the version info is parsed: with ["1.2.0", "120"] this gives 120, and
                // a non-numeric entry gives 0.
                return KwaiUtils.parseIntOr(DeviceUtil2.getAppVersionInfo()[1], 0);
            }

            @Override
            public String getVersionName() {
                return DeviceUtil2.getAppVersionInfo()[0];
            }

            @Override
            public String getDeviceId() {
                return DeviceUtil2.getDeviceId(application);
            }

            @Override
            public String getChannel() {
                return KwaiUtils.getChannelName();
            }

            @Override
            public String getProductName() {
                return application.getPackageName();
            }

            @Override
            public SharedPreferences getSharedPreferences(String prefName, int mode) {
                // Preferences come straight from the given application, so the caller's mode is
                // applied as is.
                return application.getSharedPreferences(prefName, mode);
            }

            @Override
            public String getGlobalId() {
                return DeviceUtil2.getGid();
            }
        };
    }
}
