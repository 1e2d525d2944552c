/*
 * Sets up the payment gateway library once per process: initPay builds a PayInitConfig and hands
 * it to PayManager, then sets the manager's debug flag. The config holds four parts. The first is
 * a shared helper instance. The second is Retrofit callbacks for opening gateway URIs, showing
 * toasts, the user agent and host checks. The third is common request parameters, most of which
 * read KwaiSdk, AzerothInitHelper or AccountManager each time they are called. The fourth is a web
 * config listing cookie names. Because those parameter getters query state on demand, account and
 * login values match the moment the library asks, not the moment initPay ran.
 */
package orderpay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.common.collect.ImmutableList;
import com.kwai.middleware.azeroth.configs.InitCommonParams;
import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.KwaiSdkEnvHelper;
import com.kwai.sdk.combus.init.AzerothInitHelper;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.pay.d.d_2;
import com.yxcorp.gateway.pay.api.PayInitConfig;
import com.yxcorp.gateway.pay.api.PayManager;
import com.yxcorp.gateway.pay.api.PayRetrofitInitConfig;
import com.yxcorp.retrofit.f_2;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PayInitializer {
  /**
   * Created once at class load; the same object goes into the pay config and is returned by
   * getUnionPayHelper, so callers share it with the payment library.
   */
  private static final com.kwai.sdk.pay.d.a_2 unionPayHelper =
      new UnionPayHelperImpl();

  public static com.kwai.sdk.pay.d.a_2 getUnionPayHelper() {
    return unionPayHelper;
  }

  /**
   * Guards initPay so the configuration is built and passed to PayManager at most once per
   * process.
   */
  private static final AtomicBoolean initialized = new AtomicBoolean(false);

  public static void initPay() {
    // compareAndSet flips false to true atomically, so one caller enters and later or racing
    // callers return doing nothing; the flag is set before building, so if building or PayManager
    // throws, later calls do not retry.
    if (initialized.compareAndSet(false, true)) {
      // The debug host is the pay base URL from UrlConfig; isKwaiUrl below also accepts that URL's
      // exact host.
      PayInitConfig config =
          PayInitConfig.newBuilder()
              .setDebugHostUrl(UrlConfig.getPayBaseUrl())
              .setUnionPayHelper(unionPayHelper)
              .setRetrofitConfig(
                  new PayRetrofitInitConfig() {
                    @Override
                    public void processGatewayPayUri(Context context, Uri uri) {
                      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                      // Starting an activity from a non-Activity context such as the Application
                      // needs FLAG_ACTIVITY_NEW_TASK or Android throws; an Activity context
                      // launches into its own task without it.
                      if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                      }
                      context.startActivity(intent);
                    }

                    @Override
                    public void showToast(Context context, String toast, int duration) {
                      // The duration argument is not passed on; ToastUtils chooses the length.
                      ToastUtils.showToast(context, toast);
                    }

                    @Override
                    public f_2.b_2 createRetrofitConfigSignature() {
                      return null;
                    }

                    @Override
                    public List<String> getExtraCookieList() {
                      return null;
                    }

                    @Override
                    public Map<String, String> getExtraUrlParams() {
                      return null;
                    }

                    @Override
                    public String getUserAgent() {
                      // Returned verbatim, leading space included.
                      return " Kwai/1.0.0";
                    }

                    @Override
                    public boolean isKwaiUrl(String url) {
                      // A null url, or one with no host such as the relative path "/pay", gives a
                      // null host, so the method returns false.
                      String host = url == null ? null : Uri.parse(url).getHost();
                      // Accepts the pay base URL's exact host or any subdomain of the three listed
                      // domains; because of the leading dot, "pay.kuaishou.com" matches but bare
                      // "kuaishou.com" does not, unless it is the pay base host.
                      return host != null
                          && (host.equals(Uri.parse(UrlConfig.getPayBaseUrl()).getHost())
                              || host.endsWith(".kuaishou.com")
                              || host.endsWith(".gifshow.com")
                              || host.endsWith(".kuaishoupay.com"));
                    }
                  })
              .setCommonParams(
                  new InitCommonParams() {
                    @Override
                    public Application getContext() {
                      return KwaiSdk.getApplication();
                    }

                    @Override
                    public String getAppVersion() {
                      return KwaiSdkEnvHelper.getAppVersionName();
                    }

                    @Override
                    public String getChannel() {
                      // Channel, device id, global id, product name, preferences, version, debug
                      // and login state are all delegated to the Azeroth init params of the SDK
                      // application, looked up again on every call.
                      return AzerothInitHelper.getIAzerothInitParams(KwaiSdk.getApplication())
                          .getChannel();
                    }

                    @Override
                    public String getCountryIso() {
                      // Country code of the default locale, for example "CN"; a locale with no
                      // country gives an empty string.
                      return Locale.getDefault().getCountry();
                    }

                    @Override
                    public String getDeviceId() {
                      return AzerothInitHelper.getIAzerothInitParams(KwaiSdk.getApplication())
                          .getDeviceId();
                    }

                    @Override
                    public String getGlobalId() {
                      return AzerothInitHelper.getIAzerothInitParams(KwaiSdk.getApplication())
                          .getGlobalId();
                    }

                    @Override
                    public String getLanguage() {
                      Locale locale = Locale.getDefault();

                      // For a zh_CN default locale this gives "zh-CN"; a locale without a country
                      // gives "zh-".
                      return locale.getLanguage() + "-" + locale.getCountry();
                    }

                    @Override
                    public String getPassportServiceID() {
                      // The three passport values come from AccountManager's current passport info
                      // at call time, so they follow logins and logouts.
                      return com.kwai.sdk.subbus.account.AccountManager.getInstance().getPassportInfo().getSid();
                    }

                    @Override
                    public String getPassportServiceSecurity() {
                      return com.kwai.sdk.subbus.account.AccountManager.getInstance().getPassportInfo().getSsecurity();
                    }

                    @Override
                    public String getPassportServiceToken() {
                      return com.kwai.sdk.subbus.account.AccountManager.getInstance().getPassportInfo().getServiceToken();
                    }

                    @Override
                    public String getProductName() {
                      return AzerothInitHelper.getIAzerothInitParams(KwaiSdk.getApplication())
                          .getProductName();
                    }

                    @Override
                    public SharedPreferences getSharedPreferences(String name, int mode) {
                      return AzerothInitHelper.getIAzerothInitParams(KwaiSdk.getApplication())
                          .getSharedPreferences(name, mode);
                    }

                    @Override
                    public String getUserId() {
                      // Concatenating with "" turns the uid into a String, so uid 12345 becomes
                      // "12345".
                      return "" + com.kwai.sdk.subbus.account.AccountManager.getInstance().getUser().getUid();
                    }

                    @Override
                    public String getVersion() {
                      return ""
                          + AzerothInitHelper.getIAzerothInitParams(KwaiSdk.getApplication())
                              .getVersionCode();
                    }

                    @Override
                    public boolean isDebugMode() {
                      return AzerothInitHelper.getIAzerothInitParams(KwaiSdk.getApplication())
                          .isDebugMode();
                    }

                    @Override
                    public boolean isLogined() {
                      return AzerothInitHelper.getIAzerothInitParams(KwaiSdk.getApplication())
                          .isLogined();
                    }

                    // Both intent factories return null, and the getters below return fixed
                    // defaults: zero coordinates, empty strings, "ANDROID_PHONE" as the platform,
                    // and false for sync config, encryption and test mode.
                    @Override
                    public Intent createIntentWithAnyUri(Context context, Uri uri) {
                      return null;
                    }

                    @Override
                    public Intent createIntentWithAnyUri(
                        Context context, Uri uri, boolean unused, boolean b) {
                      return null;
                    }

                    @Override
                    public boolean enableSyncConfig() {
                      return false;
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
                    public String getManufacturerAndModel() {
                      return "";
                    }

                    @Override
                    public String getPassportPassToken() {
                      return "";
                    }

                    @Override
                    public String getPlatform() {
                      return "ANDROID_PHONE";
                    }

                    @Override
                    public String getSysRelease() {
                      return "";
                    }

                    @Override
                    public boolean isSensitiveParamsEncrypted() {
                      return false;
                    }

                    @Override
                    public boolean isTestMode() {
                      return false;
                    }
                  })
              .setEnableLogger(KwaiSdkEnvHelper.isProduction())
              .setWebInitConfig(
                  new d_2() {
                    @Override
                    public List<String> c() {
                      // Names of the token cookies given to the web config; ImmutableList makes
                      // the list read-only for whoever receives it.
                      return ImmutableList.of(
                          "token", "client_key", "kuaishou.api_st", "kuaishou.h5_st");
                    }

                    @Override
                    public boolean a() {
                      return false;
                    }

                    @Override
                    public List<String> b() {
                      return null;
                    }
                  })
              .build();

      // The config is applied first, then the debug flag, so a production environment ends with
      // setDebug(false) and logging on.
      PayManager.getInstance().initPay(config);
      PayManager.getInstance().setDebug(!KwaiSdkEnvHelper.isProduction());
    }
  }
}
