/*
 * Holds the current game user's token string, token object, user id and live info in one
 * process-wide instance. After a normal successful login, KwaiAPIV2.onResponse fills the token
 * string, token object and user id here on the main thread, and other code reads them back through
 * getInstance.
 */
package com.kwai.opensdk;

import com.kwai.common.live.LiveInfo;
import com.kwai.common.login.GameToken;

public class LiveGameUserManager {

  private String mGameToken;
  private String mGameUserId;
  private LiveInfo mLiveInfo;
  private GameToken mGameTokenObj;

  /**
   * Created eagerly at class load, so getInstance never returns null.
   */
  private static final LiveGameUserManager sInstance = new LiveGameUserManager();

  public static LiveGameUserManager getInstance() {
    return sInstance;
  }

  /**
   * The two setGameToken overloads write separate fields: this one feeds getGameTokenObj, the
   * String overload feeds getGameToken.
   */
  public void setGameToken(GameToken gameToken) {
    mGameTokenObj = gameToken;
  }
  /**
   * 输出gametoken
   */
  public String getGameToken() {
    return mGameToken;
  }

  /**
   * 不再推荐使用
   */
  @Deprecated
  public GameToken getGameTokenObj() {
    return mGameTokenObj;
  }

  /**
   * 获取游戏用户ID，未设置时返回空字符串
   */
  public String getGameUserId() {
    // Never returns null; an unset id comes back as an empty string.
    return mGameUserId == null ? "" : mGameUserId;
  }

  /**
   * 空实现
   */
  public void setLiveInfoJsonString(String liveInfoJsonString) {
  }

  /**
   * 获取liveInfo
   */
  public LiveInfo getLiveInfo() {
    return mLiveInfo;
  }

  public void setGameToken(String gameToken) {
    mGameToken = gameToken;
  }

  public void setGameUserId(String gameUserId) {
    mGameUserId = gameUserId;
  }

  public void setLiveInfo(LiveInfo liveInfo) {
    mLiveInfo = liveInfo;
  }
}
