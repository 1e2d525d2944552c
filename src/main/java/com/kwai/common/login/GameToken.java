/*
 * Holds the token and account flags returned by a game login and converts them to and from a JSON
 * string. The JSON constructor accepts both snake_case and camelCase keys for id, token and sign,
 * while toJSON writes only the snake_case ones, so its output reads back through the same
 * constructor. uid, openId, errorMsg, certification info and the tourist user info are set only
 * through setters and are left out of the JSON form. bindSuccess clears the tourist and standalone
 * flags.
 */
package com.kwai.common.login;

import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.antiaddict.AddictionInfo;
import com.kwai.common.antiaddict.CertificationInfo;

import org.json.JSONObject;

/**
 * 登录授权返回的Token
 */
public class GameToken {

  /**
   * JSON keys used by toJSON and the parsing constructor; for three of them the parser also falls
   * back to camelCase names.
   */
  private static final String KEY_GAME_ID = "game_id";
  private static final String KEY_GAME_TOKEN = "game_token";
  private static final String KEY_TOKEN_SIGN = "token_sign";
  private static final String KEY_TOURIST = "tourist";
  private static final String KEY_TOURIST_WITH_ACCOUNT = "tourist_with_account"; //需要游客进行账号绑定
  private static final String KEY_LOGIN_TYPE_BY_REFRESH_TOKEN = "loginByRefreshToken";
  private static final String KEY_STANDALONE = "standalone";
  private static final String KEY_LOGIN_SCOPE = "loginScope";
  private static final String KEY_NEW_USER = "new_user";
  private static final String KEY_ADDICTION_INFO = "addictionInfo";

  private static final String TAG = "GameToken";
  private int uid;
  private int resultCode;
  private String errorMsg = "";
  private String openId = "";
  /**
   * Written to and read from JSON under addictionInfo, and null when that key is absent.
   */
  private AddictionInfo addictionInfo;
  /**
   * Not serialised by toJSON; GameLoginResponse sets it after parsing and sends it under its own
   * bundle key.
   */
  private CertificationInfo certificationInfo;
  private String gameId;
  private String gameToken;
  private String tokenSign;
  private boolean isTourist;
  private boolean isStandAlone;
  private boolean loginByRefreshToken;
  private String scope;
  private boolean isNewUser = false;

  private KwaiTouristsUserInfo touristsUserInfo;

  private boolean isTouristWithAccount;//是否需要游客绑定账号

  public GameToken() {
  }

  /**
   * The shorter constructors delegate to the full one, passing false for loginByRefreshToken and
   * isNewUser and null addiction info.
   */
  public GameToken(String gameId, String gameToken, String tokenSign, boolean isTourist,
                   boolean isStandAlone) {
    this(gameId, gameToken, tokenSign, isTourist, isStandAlone, false, false, null);
  }

  public GameToken(String gameId, String gameToken, String tokenSign, boolean isTourist,
                   boolean isStandAlone, boolean loginByRefreshToken) {
    this(gameId, gameToken, tokenSign, isTourist, isStandAlone, loginByRefreshToken, false, null);
  }

  public GameToken(String gameId, String gameToken, String tokenSign, boolean isTourist,
                   boolean isStandAlone, boolean loginByRefreshToken, boolean isNewUser) {
    this(gameId, gameToken, tokenSign, isTourist, isStandAlone, loginByRefreshToken, isNewUser, null);
  }

  /**
   * Does not set scope, certification info or the tourist-with-account flag, so they stay null or
   * false.
   */
  public GameToken(String gameId, String gameToken, String tokenSign, boolean isTourist,
      boolean isStandAlone, boolean loginByRefreshToken, boolean isNewUser, AddictionInfo addictionInfo) {
    this.gameId = gameId;
    this.gameToken = gameToken;
    this.tokenSign = tokenSign;
    this.isTourist = isTourist;
    this.isStandAlone = isStandAlone;
    this.loginByRefreshToken = loginByRefreshToken;
    this.addictionInfo = addictionInfo;
    this.isNewUser = isNewUser;
  }

  /**
   * Parse errors are logged, not thrown. Fields read before the failure keep their values and the
   * rest stay at their defaults, so a bad string yields a partly filled token. optString returns
   * "" for missing keys.
   */
  public GameToken(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      this.gameId = jsonObject.optString(KEY_GAME_ID);
      // Example: {"gameId":"g1"} has no game_id, so optString returns "" and the camelCase key
      // supplies g1.
      if (TextUtils.isEmpty(gameId)) {
        gameId = jsonObject.optString("gameId");
      }
      this.gameToken = jsonObject.optString(KEY_GAME_TOKEN);
      if (TextUtils.isEmpty(gameToken)) {
        gameToken = jsonObject.optString("gameToken");
      }
      this.tokenSign = jsonObject.optString(KEY_TOKEN_SIGN);
      if (TextUtils.isEmpty(tokenSign)) {
        tokenSign = jsonObject.optString("tokenSign");
      }
      this.isTourist = jsonObject.optBoolean(KEY_TOURIST);
      this.isStandAlone = jsonObject.optBoolean(KEY_STANDALONE);
      this.isNewUser = jsonObject.optBoolean(KEY_NEW_USER);
      this.loginByRefreshToken = jsonObject.optBoolean(KEY_LOGIN_TYPE_BY_REFRESH_TOKEN);
      this.scope = jsonObject.optString(KEY_LOGIN_SCOPE);
      // getJSONObject throws when the value is not a JSON object; the jump to the catch then also
      // skips reading the tourist-with-account flag below.
      if (jsonObject.has(KEY_ADDICTION_INFO)) {
        JSONObject addictionJsonObject = jsonObject.getJSONObject(KEY_ADDICTION_INFO);
        if (addictionJsonObject != null) {
          addictionInfo = AddictionInfo.toAddictionInfo(addictionJsonObject);
        }
      }
      this.isTouristWithAccount = jsonObject.optBoolean(KEY_TOURIST_WITH_ACCOUNT, false);

    } catch (Exception e) {
      Log.e(TAG, "GameToken parse " + e.getMessage());
    }
  }

  /**
   * After an account is bound, the token no longer counts as tourist or standalone.
   */
  public void bindSuccess() {
    this.isTourist = false;
    this.isStandAlone = false;
  }

  @Deprecated
  public AddictionInfo getAddictionInfo() {
    return addictionInfo;
  }

  public CertificationInfo getCertificationInfo() {
    return certificationInfo;
  }

  public String getErrorMsg() {
    return errorMsg;
  }

  public String getGameId() {
    return gameId;
  }

  public String getGameToken() {
    return gameToken;
  }

  public String getOpenId() {
    return openId;
  }


  public int getResultCode() {
    return resultCode;
  }

  public String getScope() {
    return scope;
  }

  public String getTokenSign() {
    return tokenSign;
  }

  public KwaiTouristsUserInfo getTouristsUserInfo() {
    return touristsUserInfo;
  }

  public int getUid() {
    return uid;
  }

  public boolean isLoginByRefreshToken() {
    return loginByRefreshToken;
  }

  public boolean isNewUser() {
    return isNewUser;
  }

  public boolean isStandAlone() {
    return isStandAlone;
  }

  public boolean isTourist() {
    return isTourist;
  }

  public boolean isTouristWithAccount() {
    return isTouristWithAccount;
  }

  public void setAddictionInfo(AddictionInfo addictionInfo) {
    this.addictionInfo = addictionInfo;
  }

  public void setCertificationInfo(CertificationInfo certificationInfo) {
    this.certificationInfo = certificationInfo;
  }

  public void setErrorMsg(String errorMsg) {
    this.errorMsg = errorMsg;
  }

  public void setGameId(String gameId) {
    this.gameId = gameId;
  }

  public void setGameToken(String gameToken) {
    this.gameToken = gameToken;
  }

  public void setLoginByRefreshToken(boolean loginByRefreshToken) {
    this.loginByRefreshToken = loginByRefreshToken;
  }

  public void setNewUser(boolean newUser) {
    isNewUser = newUser;
  }

  public void setOpenId(String openId) {
    this.openId = openId;
  }

  public void setResultCode(int resultCode) {
    this.resultCode = resultCode;
  }

  public void setScope(String scope) {
    this.scope = scope;
  }

  public void setStandAlone(boolean standAlone) {
    isStandAlone = standAlone;
  }

  public void setTokenSign(String tokenSign) {
    this.tokenSign = tokenSign;
  }

  public void setTourist(boolean tourist) {
    isTourist = tourist;
  }

  public void setTouristWithAccount(boolean touristWithAccount) {
    isTouristWithAccount = touristWithAccount;
  }

  public void setTouristsUserInfo(KwaiTouristsUserInfo touristsUserInfo) {
    this.touristsUserInfo = touristsUserInfo;
  }

  public void setUid(int uid) {
    this.uid = uid;
  }

  /**
   * Returns "" if building the JSON fails. JSONObject.put with a null value removes the key, so
   * null strings such as scope are simply left out.
   */
  public String toJSON() {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put(KEY_GAME_ID, gameId);
      jsonObject.put(KEY_GAME_TOKEN, gameToken);
      jsonObject.put(KEY_TOKEN_SIGN, tokenSign);
      jsonObject.put(KEY_TOURIST, isTourist);
      jsonObject.put(KEY_LOGIN_TYPE_BY_REFRESH_TOKEN, loginByRefreshToken);
      jsonObject.put(KEY_STANDALONE, isStandAlone);
      jsonObject.put(KEY_LOGIN_SCOPE, scope);
      jsonObject.put(KEY_NEW_USER, isNewUser);
      if (addictionInfo != null) {
        jsonObject.put(KEY_ADDICTION_INFO, addictionInfo.toJSONObject());
      }
      jsonObject.put(KEY_TOURIST_WITH_ACCOUNT, isTouristWithAccount);
      // The JSON constructor does not read result, so a token rebuilt from this string has
      // resultCode 0.
      jsonObject.put("result", getResultCode());
      return jsonObject.toString();
    } catch (Exception e) {
      Log.e(TAG, " toJson error " + e.getMessage());
    }
    return "";
  }
}
