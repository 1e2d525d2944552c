/*
 * Lets the host app supply build, device, login and storage details, which AzerothHelper reads
 * when filling the SDK's init parameters.
 */
package com.kwai.component.azeroth;

import android.content.SharedPreferences;

public interface AppInfoProvider {

    boolean isDebugMode();

    boolean isLogined();

    String getUserId();

    int getVersionCode();

    String getVersionName();

    String getDeviceId();

    String getChannel();

    String getProductName();

    SharedPreferences getSharedPreferences(String prefName, int mode);

    String getGlobalId();
}
