/*
 * Starts the Azeroth middleware once per process, building its init parameters from an
 * AppInfoProvider and an optional UserInfo. init2 gives Azeroth anonymous parameter objects whose
 * getters are evaluated on each call rather than copied, so user fields stored later through
 * setUserInfo are seen by later calls. Identity getters prefer the stored UserInfo and fall back
 * to the provider. Network settings are fixed here, and most device, location and camera values
 * are left empty, zero or null. setUserInfo may be called before or after init2.
 */
package com.kwai.component.azeroth;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.configs.InitCameraSdkParams;
import com.kwai.middleware.azeroth.configs.InitCommonParams;
import com.kwai.middleware.azeroth.configs.InitParams;
import com.kwai.middleware.azeroth.network.BaseApiParams;
import com.kwai.middleware.azeroth.network.InitApiRequesterParams;
import com.kwai.middleware.azeroth.utils.ArrayUtils;

import java.util.List;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class AzerothHelper {
    /**
     * Shared by setUserInfo and the getters built in init2; while null, those getters use the
     * provider or return empty strings.
     */
    public static UserInfo userInfo;
    /**
     * Set before Azeroth.get().init runs, so a second init2 call returns early even if the first
     * init threw.
     */
    public static boolean initialized;


    public static UserInfo getUserInfo() {
        return userInfo;
    }


    /**
     *
     * @param application  初始化的上下文
     * @param appInfoProvider   自己App的一些信息的接口
     */
    public static void init2( Application application , AppInfoProvider appInfoProvider ) {

        // A null provider returns without setting initialized, so a later call with a provider can
        // still initialise.
        if ( appInfoProvider == null ) {
            Log.d( "AzerothHelper", "Azeroth init() params is null !!");
            return;
        }
        if (initialized) {
            Log.d("AzerothHelper", "Azeroth has init");
            return;
        }
        initialized = true;

        Azeroth.get().init(new InitParams() {
            @Override
            public long sdkConfigRequestBkgIntervalMs() {
                // Passes 0 as the background interval for SDK config requests.
                return 0;
            }

            @Override
            public InitApiRequesterParams getApiRequesterParams() {
                return new InitApiRequesterParams() {
                    @Override
                    public BaseApiParams getApiParams() {
                        return new BaseApiParams();
                    }

                    @Override
                    public List<String> getHosts() {
                        // Request hosts are fixed here rather than taken from the provider.
                        return ArrayUtils.asArrayList(
                                "api.kuaishouzt.com",
                                "api.kwaizt.com");
                    }

                    @Override
                    public boolean useHttps() {
                        return true;
                    }

                    @Override
                    public boolean useStandardSSLSocketFactory() {
                        // Reads debug mode from Azeroth itself, not the provider, so the standard
                        // SSL socket factory is used only outside Azeroth's debug mode.
                        return !Azeroth.get().isDebugMode();
                    }

                    @Override
                    public List<Interceptor> getCustomApiInterceptors() {
                        return null;
                    }

                    @Override
                    public void reprocessOkHttpClientBuilder(OkHttpClient.Builder builder) {

                    }
                };
            }

            @Override
            public InitCommonParams getCommonParams() {
                return new InitCommonParams() {

                    @Override
                    public Application getContext() {
                        return application;
                    }

                    @Override
                    public String getPlatform() {
                        return "android";
                    }

                    @Override
                    public String getVersion() {
                        // Version code as a decimal string, e.g. 120 becomes "120".
                        return appInfoProvider.getVersionCode()+"";
                    }

                    @Override
                    public String getAppVersion() {
                        return appInfoProvider.getVersionName();
                    }

                    @Override
                    public String getLanguage() {
                        // Joins the default locale's language and country, e.g. zh and CN give
                        // "zh-CN"; a locale with no country yields a trailing dash such as "en-".
                        Locale locale = Locale.getDefault();
                        return locale.getLanguage() + "-" + locale.getCountry();
                    }

                    @Override
                    public String getCountryIso() {
                        return Locale.getDefault().getCountry();
                    }

                    @Override
                    public String getUserId() {
                        // A stored UserInfo wins even if its userId is null; the provider answers
                        // only when no UserInfo is stored.
                        if (getUserInfo() != null) {
                            return getUserInfo().userId;
                        }
                        return appInfoProvider.getUserId();
                    }

                    @Override
                    public String getDeviceId() {
                        return appInfoProvider.getDeviceId();
                    }

                    @Override
                    public String getChannel() {
                        return appInfoProvider.getChannel();
                    }

                    @Override
                    public String getSysRelease() {
                        return "";
                    }

                    @Override
                    public String getManufacturerAndModel() {
                        return "";
                    }

                    @Override
                    public String getPassportServiceID() {
                        // Empty string when no UserInfo is stored; otherwise the stored id, which
                        // may itself be null.
                        String productName = "";
                        if (getUserInfo() != null) {
                            productName = getUserInfo().passportServiceId;
                        }
                        return productName;
                    }

                    @Override
                    public String getPassportServiceToken() {
                        // Same rule as the service id: empty without UserInfo, else the stored
                        // token, possibly null.
                        return getUserInfo() != null ? getUserInfo().passportServiceToken : "";
                    }

                    @Override
                    public String getPassportServiceSecurity() {
                        return "";
                    }

                    @Override
                    public String getPassportPassToken() {
                        return "";
                    }

                    @Override
                    public boolean isLogined() {
                        // Login state always comes from the provider, even when UserInfo is set.
                        return appInfoProvider.isLogined();
                    }

                    @Override
                    public boolean isTestMode() {
                        return false;
                    }

                    @Override
                    public boolean isDebugMode() {
                        return appInfoProvider.isDebugMode();
                    }

                    @Override
                    public boolean isSensitiveParamsEncrypted() {
                        return false;
                    }

                    @Override
                    public String getProductName() {
                        // Same precedence as getUserId: UserInfo's value when present, else the
                        // provider's.
                        String productName = "";
                        if (getUserInfo() != null) {
                            productName = getUserInfo().productName;
                        } else {
                            productName = appInfoProvider.getProductName();
                        }
                        return productName;
                    }

                    @Override
                    public String getHotFixPatchVersion() {
                        return "";
                    }

                    @Override
                    public double getLatitude() {
                        return 0;
                    }

                    @Override
                    public double getLongitude() {
                        return 0;
                    }

                    @Override
                    public boolean enableSyncConfig() {
                        return false;
                    }

                    @Override
                    public SharedPreferences getSharedPreferences(String spName, int mode) {
                        // Storage is delegated wholly to the provider, with name and mode passed
                        // through unchanged.
                        return appInfoProvider.getSharedPreferences(spName, mode);
                    }

                    @Override
                    public String getGlobalId() {
                        return appInfoProvider.getGlobalId();
                    }

                    @Override
                    public Intent createIntentWithAnyUri(Context context, Uri data) {
                        // Both overloads return null, so no intent is built for any uri.
                        return null;
                    }

                    @Override
                    public Intent createIntentWithAnyUri(Context context, Uri data, boolean isKwaiUri, boolean refer) {
                        return null;
                    }
                };
            }

            @Override
            public InitCameraSdkParams getCameraSdkParams() {
                // Every camera and hardware value is left unknown: numeric getters return 0 and
                // boxed ones return null.
                return new InitCameraSdkParams() {
                    @Override
                    public String getBoardPlatform() {
                        return null;
                    }

                    @Override
                    public String getSocName() {
                        return null;
                    }

                    @Override
                    public int getCpuCoreCount() {
                        return 0;
                    }

                    @Override
                    public long getMemoryTotalSize() {
                        return 0;
                    }

                    @Override
                    public long getMemoryAvailableSize() {
                        return 0;
                    }

                    @Override
                    public long getRomTotalSize() {
                        return 0;
                    }

                    @Override
                    public long getRomAvailableSize() {
                        return 0;
                    }

                    @Override
                    public int getCpuMaxFrequency() {
                        return 0;
                    }

                    @Override
                    public int getScreenWidth() {
                        return 0;
                    }

                    @Override
                    public int getScreenHeight() {
                        return 0;
                    }

                    @Override
                    public Boolean isHardwareEncodeTestResult() {
                        return null;
                    }

                    @Override
                    public Boolean isHardwareEncodeCrashHappened() {
                        return null;
                    }

                    @Override
                    public Integer getHardwareEncodeTestSuccessResolution() {
                        return null;
                    }

                    @Override
                    public Long getHardwareEncodeTestSuccessAverageCostTime() {
                        return null;
                    }
                };
            }
        });
    }


    /**
     * Passing null makes userId and productName come from the provider again and the passport
     * getters return empty strings.
     */
    public static void setUserInfo(UserInfo userInfo) {
        AzerothHelper.userInfo = userInfo;
    }
}
