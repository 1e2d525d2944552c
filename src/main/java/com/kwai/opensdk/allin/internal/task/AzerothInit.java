/*
 * Starts the Azeroth middleware once per process and gives it app, device and account values.
 * onAppCreate records the Application and, when asked to sync configuration, passes Azeroth an
 * InitParams whose common parameters read the static sAccountInfo each time they are queried.
 * setAccountInfo replaces that account and mirrors it into AzerothHelper. getApplication falls
 * back to Azeroth's own context when onAppCreate has recorded no Application.
 */
package com.kwai.opensdk.allin.internal.task;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.kwai.common.GlobalData;
import com.kwai.common.internal.config.CommonConfig;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.live.LiveInfo;
import com.kwai.common.permission.PermissionRemindManager;
import com.kwai.common.utils.DataUtil;
import com.kwai.component.azeroth.AzerothHelper;
import com.kwai.component.azeroth.UserInfo;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.configs.InitCameraSdkParams;
import com.kwai.middleware.azeroth.configs.InitCommonParams;
import com.kwai.middleware.azeroth.configs.InitParams;
import com.kwai.middleware.azeroth.network.BaseApiParams;
import com.kwai.middleware.azeroth.network.InitApiRequesterParams;
import com.kwai.middleware.azeroth.utils.ArrayUtils;
import com.kwai.opensdk.LiveGameUserManager;

import java.util.List;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class AzerothInit {
    /**
     * Set by the first onAppCreate call whatever its arguments, so later calls return early even
     * if the first one skipped Azeroth.init.
     */
    private static boolean isAzerothInit;
    /**
     * Current account mapped from LiveInfo; while null, the common parameters fall back to other
     * sources or empty strings.
     */
    private static UserInfo sAccountInfo;
    private static Application mApplication;

    public static Application getApplication() {
        // Only an Application context qualifies for the fallback; any other context type leaves
        // the result null.
        if (mApplication == null && (Azeroth.get().getContext() instanceof Application)) {
            return (Application) Azeroth.get().getContext();
        }
        return mApplication;
    }

    public static void onAppCreate(final Application application, boolean needSyncConfig) {
        if (isAzerothInit) {
            Flog.d("AzerothInit", "Azeroth has init");
            return;
        }
        // Flag and application are stored before the needSyncConfig check, so a call with false
        // records the Application and also keeps every later call from initialising Azeroth.
        isAzerothInit = true;
        mApplication = application;
        if (!needSyncConfig) {
            return;
        }

        // Each of the three parameter getters below builds a new anonymous object each time it is
        // called.
        Azeroth.get().init(new InitParams() {
            @Override
            public InitApiRequesterParams getApiRequesterParams() {
                return new InitApiRequesterParams() {
                    @Override
                    public BaseApiParams getApiParams() {
                        return new BaseApiParams();
                    }

                    @Override
                    public List<String> getHosts() {
                        // Two fixed API host names, in this order.
                        return ArrayUtils.asArrayList(new String[]{
                                "api.primary-zt.example",
                                "api.secondary-zt.example"
                        });
                    }

                    @Override
                    public boolean useStandardSSLSocketFactory() {
                        // Standard SSL socket factory is requested only outside Azeroth's own
                        // debug mode, so it follows that flag, not the isDebugMode() given in the
                        // common parameters below, which always returns false.
                        return !Azeroth.get().isDebugMode();
                    }

                    public boolean enableSecuritySig3() {
                        return false;
                    }

                    @Override
                    public List<Interceptor> getCustomApiInterceptors() {
                        // No extra interceptors are supplied, and reprocessOkHttpClientBuilder
                        // below leaves the OkHttp builder untouched.
                        return null;
                    }

                    @Override
                    public boolean useHttps() {
                        return true;
                    }

                    @Override
                    public void reprocessOkHttpClientBuilder(OkHttpClient.Builder builder) {
                    }
                };
            }

            @Override
            public InitCameraSdkParams getCameraSdkParams() {
                // Every device and hardware figure here is reported as 0 or null; nothing is
                // measured.
                return new InitCameraSdkParams() {
                    @Override
                    public int getScreenWidth() {
                        return 0;
                    }

                    @Override
                    public int getScreenHeight() {
                        return 0;
                    }

                    @Override
                    public long getRomAvailableSize() {
                        return 0;
                    }

                    @Override
                    public long getRomTotalSize() {
                        return 0;
                    }

                    @Override
                    public long getMemoryAvailableSize() {
                        return 0;
                    }

                    @Override
                    public long getMemoryTotalSize() {
                        return 0;
                    }

                    @Override
                    public int getCpuCoreCount() {
                        return 0;
                    }

                    @Override
                    public int getCpuMaxFrequency() {
                        return 0;
                    }

                    @Override
                    public String getBoardPlatform() {
                        return null;
                    }

                    @Override
                    public String getSocName() {
                        return null;
                    }

                    @Override
                    public Integer getHardwareEncodeTestSuccessResolution() {
                        return null;
                    }

                    @Override
                    public Boolean isHardwareEncodeTestResult() {
                        return null;
                    }

                    @Override
                    public Long getHardwareEncodeTestSuccessAverageCostTime() {
                        return null;
                    }

                    @Override
                    public Boolean isHardwareEncodeCrashHappened() {
                        return null;
                    }
                };
            }

            @Override
            public InitCommonParams getCommonParams() {
                return new InitCommonParams() {
                    @Override
                    public Application getContext() {
                        // Returns the Application passed to onAppCreate, captured by this
                        // anonymous class, not the mApplication field.
                        return application;
                    }

                    @Override
                    public String getDeviceId() {
                        return DataUtil.getDeviceId();
                    }

                    public String getOaid() {
                        return DataUtil.getOaId();
                    }

                    @Override
                    public String getGlobalId() {
                        return DataUtil.getGlobalId();
                    }

                    @Override
                    public String getLanguage() {
                        Locale locale = Locale.getDefault();
                        // Joins language and country with a hyphen, e.g. a default locale of zh_CN
                        // gives "zh-CN", while a locale with no country gives a trailing hyphen
                        // such as "en-".
                        return locale.getLanguage() + "-" + locale.getCountry();
                    }

                    @Override
                    public String getVersion() {
                        // Concatenation with "" turns the version code into a String.
                        return DataUtil.getAppVersionCode() + "";
                    }

                    @Override
                    public String getAppVersion() {
                        return DataUtil.getAppVersionName();
                    }

                    @Override
                    public String getPlatform() {
                        return "android";
                    }

                    // Test mode, like debug mode below, is reported as false regardless of build.
                    @Override
                    public boolean isTestMode() {
                        return false;
                    }

                    @Override
                    public String getSysRelease() {
                        return "";
                    }

                    @Override
                    public String getManufacturerAndModel() {
                        return "";
                    }

                    public String getUserId() {
                        // Lookup order is the account set through setAccountInfo, then the live
                        // game user id, then an empty string; the field is read on each call, so
                        // an account set after init is still seen.
                        if (sAccountInfo != null) {
                            return sAccountInfo.userId;
                        }
                        if (LiveGameUserManager.getInstance().getGameUserId() != null) {
                            return LiveGameUserManager.getInstance().getGameUserId();
                        }
                        return "";
                    }

                    @Override
                    public String getPassportPassToken() {
                        return "";
                    }

                    @Override
                    public String getPassportServiceToken() {
                        // Service token and service id come only from sAccountInfo and are empty
                        // with no account set; the pass token and security values are always
                        // empty.
                        if (sAccountInfo != null) {
                            return sAccountInfo.passportServiceToken;
                        }
                        return "";
                    }

                    @Override
                    public String getPassportServiceSecurity() {
                        return "";
                    }

                    @Override
                    public String getPassportServiceID() {
                        if (sAccountInfo != null) {
                            return sAccountInfo.passportServiceId;
                        }
                        return "";
                    }

                    @Override
                    public boolean isDebugMode() {
                        return false;
                    }

                    public boolean isAgreePrivacy() {
                        // Privacy consent is read from PermissionRemindManager on each call, not
                        // fixed at init.
                        return PermissionRemindManager.getInstance().getPrivacyAgreeState();
                    }

                    @Override
                    public String getChannel() {
                        return GlobalData.getChannel();
                    }

                    @Override
                    public SharedPreferences getSharedPreferences(String name, int mode) {
                        // Preferences come from GlobalData's context rather than the Application
                        // passed in, so GlobalData must hold a context by the time this is called.
                        return GlobalData.getContext().getSharedPreferences(name, mode);
                    }

                    @Override
                    public Intent createIntentWithAnyUri(Context context, Uri uri, boolean useInternal, boolean newTask) {
                        // Neither intent factory builds an intent; both return null for any uri.
                        return null;
                    }

                    @Override
                    public Intent createIntentWithAnyUri(Context context, Uri uri) {
                        return null;
                    }

                    @Override
                    public boolean isLogined() {
                        // Reports logged in even when no account is set.
                        return true;
                    }

                    public String getProductName() {
                        // Without an account the product name falls back to the configured app id.
                        if (sAccountInfo != null) {
                            return sAccountInfo.productName;
                        }
                        return CommonConfig.getInstance().getAppId();
                    }

                    @Override
                    public double getLatitude() {
                        // Location is reported as 0, 0.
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
                    public boolean isSensitiveParamsEncrypted() {
                        return false;
                    }

                    public String getCountryIso() {
                        // Country comes from the default locale on each call, e.g. "CN" for zh_CN,
                        // and is empty when the locale has none.
                        return Locale.getDefault().getCountry();
                    }

                    public boolean isLowPhone() {
                        return false;
                    }

                    @Override
                    public String getHotFixPatchVersion() {
                        return "";
                    }
                };
            }

            @Override
            public long sdkConfigRequestBkgIntervalMs() {
                return 0;
            }
        });
    }

    public static void setAccountInfo(LiveInfo info) {
        // A null LiveInfo clears the account both in AzerothHelper and locally, so user id lookups
        // fall back to the live game user id and service values become empty.
        if (info == null) {
            AzerothHelper.setUserInfo(null);
            sAccountInfo = null;
        } else {
            // Maps certificate fields onto UserInfo: kpn to productName, sid to passportServiceId,
            // token to passportServiceToken; the same object goes to AzerothHelper and into
            // sAccountInfo, so both stay in step.
            UserInfo userInfo = new UserInfo();
            userInfo.productName = info.getCertificateKpn();
            userInfo.userId = info.getUserId();
            userInfo.passportServiceId = info.getCertificateSid();
            userInfo.passportServiceToken = info.getCertificateToken();
            AzerothHelper.setUserInfo(userInfo);
            sAccountInfo = userInfo;
        }
    }
}
