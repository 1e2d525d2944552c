/*
 * Describes, as one interface, the app, device and user facts the sdk reads when it builds
 * requests. BaseApiParams reads it again at every request: product name, platform, versions,
 * device id, user id, language, channel, system and model become query parameters, and the
 * passport service id and token become a cookie header. Implementers must supply the abstract
 * getters, while the defaults fill the rest with fixed or Build-derived values.
 */
package com.kwai.middleware.azeroth.configs;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

/**
 * 公共参数: who the app, device and user are; every api request and log carries them.
 */
public interface InitCommonParams {

  Application getContext();

  String getDeviceId();

  String getGlobalId();

  String getLanguage();

  String getCountryIso();

  String getVersion();

  String getAppVersion();

  String getChannel();

  String getUserId();

  String getProductName();

  String getPassportServiceID();

  String getPassportServiceToken();

  String getPassportServiceSecurity();

  boolean isDebugMode();

  boolean isLogined();

  boolean enableSyncConfig();

  SharedPreferences getSharedPreferences(String name, int mode);

  Intent createIntentWithAnyUri(Context context, Uri uri);

  Intent createIntentWithAnyUri(Context context, Uri uri, boolean useInternal, boolean newTask);

  default String getPlatform() {
    return "ANDROID_PHONE";
  }

  default String getSysRelease() {
    // Gives e.g. "Android 13" when Build.VERSION.RELEASE is "13", and BaseApiParams sends it as
    // the sys query parameter.
    return "Android " + Build.VERSION.RELEASE;
  }

  default String getManufacturerAndModel() {
    return Build.MANUFACTURER + "(" + Build.MODEL + ")";
  }

  default String getOaid() {
    return "";
  }

  default String getPassportPassToken() {
    return "";
  }

  default String getHotFixPatchVersion() {
    return "";
  }

  default boolean isTestMode() {
    return false;
  }

  default boolean isSensitiveParamsEncrypted() {
    return false;
  }

  default boolean isAgreePrivacy() {
    return true;
  }

  default boolean isLowPhone() {
    return false;
  }

  default boolean isKwaiUrl(String url) {
    return false;
  }

  default double getLatitude() {
    return 0;
  }

  default double getLongitude() {
    return 0;
  }
}
