/*
 * Keeps one shared configuration object, reached through getInstance, along with static
 * login-scope state. refresh copies values from a string map into instance fields, setters change
 * single fields, and getters hand the values out. Login scope sets merge three sources: the
 * instance scope list, the scopes collected by addRefreshAuthToken, and the temporary scopes that
 * CommonConfigManager supplies from its listener. A static Agent holds reporting values such as
 * user, server and zone ids, and the user setters write into it through getKanasAgent.
 * toLiteConfig builds a separate instance that carries only the app id and the engine flag.
 */
package com.kwai.common.internal.config;

import android.text.TextUtils;

import com.kwai.common.GlobalData;
import com.kwai.common.utils.DataUtil;
import com.kwai.opensdk.LiveConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class CommonConfig {
  static final String MAGIC_SIGN = "KWAI";
  private static final String KEY_RELEASE_CHANNEL = "pref_release_channel";
  // Holds the same string as KEY_PUBLISH_APP_MARKET, but refresh reads only the public constant.
  private static final String KEY_PROFILE_CHANNEL = "publish_app_market";
  public static final String KEY_PUBLISH_APP_MARKET = "publish_app_market";

  public static final String KEY_KWAI_GAME_APP_ID = "appId";
  public static final String KEY_KWAI_GAME_FLOAT_VIEW_LOCATION = "floatViewLocation";
  public static final String KEY_KWAI_IS_UE4_ENGINE = "isUE4Engine";
  public static final String KEY_KWAI_GAME_QUICK_LOGIN_TYPE = "quickLoginModes";
  public static final String KEY_KWAI_GAME_QUICK_LOGIN_SCOPES = "quickLoginScopes";
  public static final String KEY_KWAI_GAME_ACCOUNT_CENTER_STYLE = "accountCenterStyle";
  public static final String KEY_KWAI_HIDE_LOGIN_WELCOME_TOAST = "hideLoginWelcomeToast";
  public static final String KEY_KWAI_GAME_PROHIBITED_FLOAT_VIEW = "prohibitedFloatView";
  public static final String KEY_KWAI_GAME_TEST_ENV = "testEnv";

  public static final String KEY_PUSH_XM_APP_ID = "xmPushAppId";
  public static final String KEY_PUSH_XM_APP_KEY = "xmPushAppKey";
  public static final String KEY_PUSH_OP_APP_ID = "opPushAppId";
  public static final String KEY_PUSH_OP_APP_KEY = "opPushAppKey";
  public static final String KEY_PUSH_MZ_APP_ID = "mzPushAppId";
  public static final String KEY_PUSH_MZ_APP_KEY = "mzPushAppKey";

  public static String STATE = "1234";
  public static String TYPE = "code";

  // Static, so every instance, including copies made by toLiteConfig, shares one Agent.
  // setKanasAgent can replace it with null, and getKanasAgent then returns that null.
  private static Agent mKanasAgent = new Agent();
  private static boolean needFollowing = false;
  private int floatViewLocation;
  private boolean isUE4Engine;
  private boolean hideLoginWelcomeToast;
  private boolean prohibitedFloatView;
  private boolean testEnv;
  private int accountCenterStyle;
  private List<String> quickLoginScopes;
  private List<String> mScope;
  private String mAppId = "";
  private String mChannel = "";
  private String mAppName;
  private LiveConfig sLiveConfig;
  private int mLiveGameId;
  private boolean mDisableMobileLogin;
  private boolean mIsUE4Engine;

  // Per-instance flag that getKanasAgent sets the first time it sees a non-empty user id. Once it
  // is true, later calls skip that branch for this instance.
  private boolean mHasReportUserId = false;

  private static String SCOPE_USER_INFO = "user_info";
  private static String SCOPE_LIVE_INFO = "live";
  private static String SCOPE_WATCH_LIVE_INFO = "watch_live";
  private String xmPushAppId;
  private String xmPushAppKey;
  private String opPushAppId;
  private String opPushAppKey;
  private String mzPushAppId;
  private String mzPushAppKey;

  private static String sAppMarketInProfile = "";
  private static boolean sHasReadMarketFromProfile = false;
  // Static and holds only 0 or 1, written by setHasChange, so every instance reads the same value.
  private static int mHasChange = 0;

  // Insertion-ordered and only ever grows: addRefreshAuthToken adds to it, nothing in this class
  // removes entries, and getLoginScopes merges it into each login scope set.
  private static Set<String> sRefreshAuthScopes = new LinkedHashSet<>();  // 游戏额刷新token时调用
  private static final String DEFAULT = "DEFAULT";

  // A null argument is ignored, and duplicate scopes collapse because the target is a set.
  public static void addRefreshAuthToken(Set<String> scopes) {
    if (scopes == null) {
      return;
    }

    sRefreshAuthScopes.addAll(scopes);
  }

  // Returns a new, unordered HashSet on each call, and either source may be null. For example, an
  // instance scope of [live] and an argument of {watch_live, live} give {live, watch_live,
  // user_info}. user_info is added last, so it is always in the result.
  public static Set<String> getConfigScope(Set<String> scopes) {
    Collection<String> configScope = CommonConfig.getInstance().getScope();
    Set<String> set = new HashSet<>();
    if (configScope != null) {
      for (String str : configScope) {
        set.add(str);
      }
    }

    if (scopes != null) {
      for (String str : scopes) {
        set.add(str);
      }
    }
    set.add(SCOPE_USER_INFO);

    return set;
  }

  // The holder class creates INSTANCE when it is first touched, which is the first getInstance
  // call. Class initialisation in the JVM runs only once, so every call returns the same object.
  public static CommonConfig getInstance() {
    return CommonConfigHolder.INSTANCE;
  }

  public static Set<String> getLoginScopes() {
    return CommonConfig.getConfigScope(sRefreshAuthScopes);
  }

  // Joins the scopes with commas in the set's iteration order, so {a, b} gives "a,b". The trailing
  // comma is deleted only when something was appended, so an empty set gives "".
  public static String scopesToString(Set<String> scopes) {
    if (scopes == null) {
      return "";
    }

    StringBuilder sb = new StringBuilder();
    for (String scope : scopes) {
      sb.append(scope);
      sb.append(",");
    }
    if (sb.length() > 0) {
      sb.deleteCharAt(sb.length() - 1);
    }
    return sb.toString();
  }

  public void disableMoblieLogin() {
    mDisableMobileLogin = true;
  }

  public int getAccountCenterStyle() {
    return accountCenterStyle;
  }

  public String getAppId() {
    return mAppId;
  }

  // Reads GlobalData rather than mChannel, so a channel stored by refresh or setPublishAppMarket
  // is not what this returns.
  public String getChannel() {
    return GlobalData.getChannel();
  }

  public String getChannelSdkVersion() {
    return "0";
  }

  public int getFloatViewLocation() {
    return floatViewLocation;
  }

  public int getHasChange() {
    return mHasChange;
  }

  // When the shared agent has a non-empty user id and this instance has not yet seen one, the
  // method sets mHasReportUserId. It then collects the non-empty server and zone ids into a map
  // local to this call. The shared agent is returned in every case.
  public Agent getKanasAgent() {
    if (CommonConfig.mKanasAgent != null) {
      if (!TextUtils.isEmpty(CommonConfig.mKanasAgent.userId()) && !mHasReportUserId) {
        mHasReportUserId = true;
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(CommonConfig.mKanasAgent.gameServerId())) {
          map.put("game_server_id", CommonConfig.mKanasAgent.gameServerId());
        }
        if (!TextUtils.isEmpty(CommonConfig.mKanasAgent.gameZoneId())) {
          map.put("game_zone_id", CommonConfig.mKanasAgent.gameZoneId());
        }
      }
    }

    return CommonConfig.mKanasAgent;
  }

  public String getLiveAppName() {
    return mAppName;
  }

  public LiveConfig getLiveConfig() {
    return sLiveConfig;
  }

  public int getLiveId() {
    return mLiveGameId;
  }

  public String getLiveScope() {
    return SCOPE_LIVE_INFO;
  }

  // With a temporary scope of [live, user_info] this gives "user_info,live". With no temporary
  // scope it gives "user_info".
  public String getLoginScope() {
    return SCOPE_USER_INFO + getTempScope();
  }

  public String getMzPushAppId() {
    return mzPushAppId;
  }

  public String getMzPushAppKey() {
    return mzPushAppKey;
  }

  public String getOpPushAppId() {
    return opPushAppId;
  }

  public String getOpPushAppKey() {
    return opPushAppKey;
  }

  // Built from DataUtil.getAppId() rather than mAppId, so an app id of "123" gives
  // "gamezt_123.api".
  public String getPassportSID() {
    return "gamezt_" + DataUtil.getAppId() + ".api";
  }

  public List<String> getQuickLoginScopes() {
    return quickLoginScopes;
  }

  public Collection<String> getScope() {
    return mScope;
  }

  // Returns either "" or a string that starts with a comma, so it can be appended straight after
  // user_info. user_info is removed so it does not appear twice, and that removal changes the
  // collection CommonConfigManager returned. The LinkedHashSet keeps the listener's order and
  // drops duplicates.
  public String getTempScope() {
    LinkedHashSet<String> strings = new LinkedHashSet<>();
    Collection<String> tempScope = CommonConfigManager.getTempScope();
    if (tempScope != null) {
      tempScope.remove(SCOPE_USER_INFO);
      if (tempScope.size() > 0) {
        strings.addAll(tempScope);
      }
    }

    String joined = TextUtils.join(",", strings);
    if (!TextUtils.isEmpty(joined)) {
      return "," + joined;
    }

    return "";
  }

  public String getWatchScope() {
    return SCOPE_WATCH_LIVE_INFO;
  }

  public String getXmPushAppId() {
    return xmPushAppId;
  }

  public String getXmPushAppKey() {
    return xmPushAppKey;
  }

  public boolean isDisableMobileLogin() {
    return mDisableMobileLogin;
  }

  public boolean isHideLoginWelcomeToast() {
    return hideLoginWelcomeToast;
  }

  public boolean isProhibitedFloatView() {
    return prohibitedFloatView;
  }

  public boolean isTestEnv() {
    return testEnv;
  }

  public boolean isUE4Engine() {
    return mIsUE4Engine;
  }

  public boolean needFollowing() {
    return needFollowing;
  }

  // Any text that is not a whole number, such as "abc", "1.5" or null, gives 0.
  private int parseInt(String value) {
    int retValue = 0;
    try {
      retValue = Integer.parseInt(value);
    } catch (NumberFormatException e) {

    }
    return retValue;
  }

  // A null or empty map does nothing. Otherwise a key changes its field only when its value is
  // non-empty, so a partial map updates only the fields it names and leaves the rest as they were.
  public void refresh(Map<String, String> map) {
    if (map != null && map.size() > 0) {
      if (!TextUtils.isEmpty(map.get(KEY_KWAI_GAME_APP_ID))) {
        mAppId = map.get(KEY_KWAI_GAME_APP_ID);
      }

      // A non-numeric value such as "abc" sets the location to 0 rather than keeping the previous
      // value.
      if (!TextUtils.isEmpty(map.get(KEY_KWAI_GAME_FLOAT_VIEW_LOCATION))) {
        floatViewLocation = parseInt(map.get(KEY_KWAI_GAME_FLOAT_VIEW_LOCATION));
      }

      // This sets isUE4Engine, which is the field toLiteConfig copies, and also mIsUE4Engine,
      // which is the field isUE4Engine() reads.
      if (!TextUtils.isEmpty((map.get(KEY_KWAI_IS_UE4_ENGINE)))) {
        // parseBoolean returns true only for "true" in any letter case, so "1" or "yes" gives
        // false.
        isUE4Engine = Boolean.parseBoolean(map.get(KEY_KWAI_IS_UE4_ENGINE));
        mIsUE4Engine = isUE4Engine;
      }

      if (!TextUtils.isEmpty((map.get(KEY_KWAI_HIDE_LOGIN_WELCOME_TOAST)))) {
        hideLoginWelcomeToast = Boolean.parseBoolean(map.get(KEY_KWAI_HIDE_LOGIN_WELCOME_TOAST));
      }

      if (!TextUtils.isEmpty((map.get(KEY_KWAI_GAME_QUICK_LOGIN_TYPE)))) {
        String type = map.get(KEY_KWAI_GAME_QUICK_LOGIN_TYPE);
      }

      // Replaces the whole list, so "a,b" gives [a, b]. split drops trailing empty strings, so
      // "a,b," also gives [a, b], while ",a" keeps an empty first entry.
      if (!TextUtils.isEmpty(map.get(KEY_KWAI_GAME_QUICK_LOGIN_SCOPES))) {
        String str = map.get(KEY_KWAI_GAME_QUICK_LOGIN_SCOPES);
        quickLoginScopes.clear();
        String[] scopes = str.split(",");
        if (scopes != null && scopes.length > 0) {
          for (String scope : scopes) {
            quickLoginScopes.add(scope);
          }
        }

      }

      if (!TextUtils.isEmpty(map.get(KEY_KWAI_GAME_PROHIBITED_FLOAT_VIEW))) {
        prohibitedFloatView = Boolean.parseBoolean(map.get(KEY_KWAI_GAME_PROHIBITED_FLOAT_VIEW));
      }

      if (!TextUtils.isEmpty(map.get(KEY_KWAI_GAME_ACCOUNT_CENTER_STYLE))) {
        accountCenterStyle = parseInt(map.get(KEY_KWAI_GAME_ACCOUNT_CENTER_STYLE));
      }

      if (!TextUtils.isEmpty((map.get(KEY_PUSH_XM_APP_ID)))) {
        xmPushAppId = map.get(KEY_PUSH_XM_APP_ID);
      }
      if (!TextUtils.isEmpty((map.get(KEY_PUSH_XM_APP_KEY)))) {
        xmPushAppKey = map.get(KEY_PUSH_XM_APP_KEY);
      }

      if (!TextUtils.isEmpty((map.get(KEY_PUSH_OP_APP_ID)))) {
        opPushAppId = map.get(KEY_PUSH_OP_APP_ID);
      }

      if (!TextUtils.isEmpty((map.get(KEY_PUSH_OP_APP_KEY)))) {
        opPushAppKey = map.get(KEY_PUSH_OP_APP_KEY);
      }

      if (!TextUtils.isEmpty((map.get(KEY_PUSH_MZ_APP_ID)))) {
        mzPushAppId = map.get(KEY_PUSH_MZ_APP_ID);
      }

      if (!TextUtils.isEmpty((map.get(KEY_PUSH_MZ_APP_KEY)))) {
        mzPushAppKey = map.get(KEY_PUSH_MZ_APP_KEY);
      }

      // Checks only that the key exists, so a key present with a null or empty value still
      // overwrites mChannel.
      if (map.containsKey(KEY_PUBLISH_APP_MARKET)) {
        mChannel = map.get(KEY_PUBLISH_APP_MARKET);
      }
    }
    
  }

  public void setAppId(String appId) {
    mAppId = appId;
  }

  public void setAppName(String appName) {
    mAppName = appName;
  }

  public void setDisableMobileLogin(boolean disableMobileLogin) {
    mDisableMobileLogin = disableMobileLogin;
  }

  // This setter, like setScenes, setServerId, setUserId and setZoneId, writes into the shared
  // Agent, so every instance sees the value. Each one throws NullPointerException if setKanasAgent
  // stored null.
  public void setExtension(String extension) {
    getKanasAgent().extension = extension;
  }

  public void setHasChange(boolean hasChange) {
    mHasChange = hasChange ? 1 : 0;
  }

  // Changes only mIsUE4Engine. toLiteConfig copies the separate isUE4Engine field, which only
  // refresh sets.
  public void setIsUE4Engine(boolean ue4Engine) {
    mIsUE4Engine = ue4Engine;
  }

  @Deprecated
  public void setKanasAgent(Agent agent) {
    CommonConfig.mKanasAgent = agent;
  }

  public void setLiveConfig(LiveConfig liveConfig) {
    sLiveConfig = liveConfig;
  }

  public void setLiveGameId(int liveGameId) {
    mLiveGameId = liveGameId;
  }

  public void setMobileLogin(boolean disableMobileLogin) {
    mDisableMobileLogin = disableMobileLogin;
  }

  // The body is empty, and the private static needFollowing is never assigned after its
  // declaration, so needFollowing() always returns false.
  @Deprecated
  public void setNeedFollowing(boolean needFollowing) {}

  public void setPublishAppMarket(String channel) {
    mChannel = channel;
  }

  public void setScenes(String scenes) {
    getKanasAgent().scenes = scenes;
  }

  // Stores the caller's list itself, so later changes to that list show up in getScope and
  // getConfigScope.
  public void setScope(List<String> scope) {
    mScope = scope;
  }

  public void setServerId(String serverId) {
    getKanasAgent().serverId = serverId;
  }

  public void setUserId(String userId) {
    getKanasAgent().userId = userId;
  }

  public void setZoneId(String zoneId) {
    getKanasAgent().zoneId = zoneId;
  }

  // The copy starts from the private constructor's defaults and takes the app id and the
  // refresh-set isUE4Engine field. It still shares all static state with the singleton, including
  // the agent, the refresh scopes and mHasChange.
  public CommonConfig toLiteConfig() {
    CommonConfig commonConfig = new CommonConfig();
    commonConfig.setAppId(mAppId);
    commonConfig.setIsUE4Engine(isUE4Engine);
    return commonConfig;
  }

  // Private, so instances come only from the holder and from toLiteConfig. Both lists start empty,
  // which lets refresh clear and fill quickLoginScopes without a null check.
  private CommonConfig() {
    mScope = new ArrayList<>();
    quickLoginScopes = new ArrayList<>();
    mAppId = "";
    mChannel = "";
    mHasReportUserId = false;
    xmPushAppId = "";
    xmPushAppKey = "";

    opPushAppId = "";
    opPushAppKey = "";

    mzPushAppId = "";
    mzPushAppKey = "";
  }

  private static class CommonConfigHolder {
    private static CommonConfig INSTANCE = new CommonConfig();
  }

  public abstract static class Position {
    public double mLatitude;
    public double mLongitude;
    public String mAddress;
    public String mCity;
    public String mCountry;
    public String mCounty;
    public String mProvince;
    public String mStreet;

    public abstract boolean isChange();
  }

  // Plain holder whose public fields the CommonConfig setters assign directly, and whose accessors
  // return those fields as they stand. The constructor sets every string to "" and leaves map and
  // position null, so abTestConfig and position return null until they are assigned.
  public static class Agent {
    public Map<String, String> map;
    public Position position;
    public String extension;
    public String scenes;
    public String serverId;
    public String sid;
    public String token;
    public String userId;
    public String zoneId;

    public Agent() {
      token = "";
      userId = "";
      sid = "";
      serverId = "";
      zoneId = "";
      map = null;
      position = null;
      scenes = "";
      extension = "";
    }

    public Map<String, String> abTestConfig() {
      return map;
    }

    public String gameServerId() {
      return serverId;
    }

    public String gameZoneId() {
      return zoneId;
    }

    public String getExtension() {
      return extension;
    }

    public String getScenes() {
      return scenes;
    }

    public Position position() {
      return position;
    }

    public String sid() {
      return sid;
    }

    public String token() {
      return token;
    }

    public String userId() {
      return userId;
    }
  }
}
