/*
 * Gson model of the app config: a degraded flag, domain rules for bridge functions, cookies and
 * features, and a per biz list of versions and launch options that ConfigInterceptor matches by
 * biz id.
 */
package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 业务配置 from the server: which hosts may use which bridge functions and get cookies, and the
 * biz versions.
 */
public class AppConfigParams implements Serializable {

  public static final long serialVersionUID = -5419339498735425290L;

  /**
   * The server could not give a real config; such an answer is ignored.
   */
  @SerializedName("degraded")
  public boolean mDegraded;

  @SerializedName("domainInfo")
  public DomainInfo mDomainInfo;

  @SerializedName("bizInfoList")
  public List<BizInfo> mBizInfoList;

  public static class DomainInfo implements Serializable {

    public static final long serialVersionUID = 4931101813186606245L;

    /**
     * Host to the regexes of "namespace.function" it may call.
     */
    @SerializedName("jsBridgeApiMap")
    public Map<String, List<String>> mJsBridgeApiMap;

    /**
     * Host list for cookie injection, as the server sends it.
     */
    @SerializedName("injectCookies")
    public List<String> mInjectCookies;

    /**
     * Feature switches of the domain config; a missing key leaves them false.
     */
    @SerializedName("enableOfflinePackage")
    public boolean enableOfflinePackage;

    @SerializedName("enablePreloadWebView")
    public boolean enablePreloadWebView;
  }

  public static class BizInfo implements Serializable {

    public static final long serialVersionUID = 6686069216316569717L;

    @SerializedName("bizId")
    public String mBizId;

    /**
     * Version number for the biz; when the key is absent it stays 0.
     */
    @SerializedName("version")
    public int mVersion;

    /**
     * The options ConfigInterceptor copies into a launch model whose biz id equals mBizId.
     */
    @SerializedName("launchOptions")
    public LaunchOptionParams mLaunchOptions;
  }
}
