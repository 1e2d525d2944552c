/*
 * Carries the outcome of a game login between components through Android Bundles and Intents.
 * fromBundle rebuilds the game token and certification info from bundle strings, and toIntent
 * writes them back under the same keys, so the two must be kept in step. The certification info is
 * held both here and on the GameToken: fromBundle gives the token the same object, and toIntent
 * prefers the token's copy. The response counts as successful when its error code is 1.
 */
package com.kwai.common.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.kwai.common.antiaddict.CertificationInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录授权返回的结果
 */
public class GameLoginResponse extends Response {

  /**
   * Bundle keys shared by fromBundle and toIntent; changing one makes intents written by the other
   * unreadable.
   */
  public static final String GAME_LOGIN_RESPONSE_GAME_TOKEN = "game_token";
  public static final String GAME_IS_SWITCH_ACCOUNT = "switch_account";
  public static final String GAME_CERTIFICATION_INFO = "certification";

  private GameToken gameToken;
  private boolean isSwitchAccount;//判断是否是切换账号

  private String mChannel = "";
  private String mServiceToken = "";
  private String mOAuthCode = "";
  private Map mExtras = new HashMap();
  /**
   * Starts as an empty CertificationInfo so getters have an object even when the bundle carries
   * none. setCertificationInfo can still store null, which the null checks below allow for.
   */
  private CertificationInfo certificationInfo = new CertificationInfo();

  public GameLoginResponse() {
  }

  public GameLoginResponse(Bundle bundle) {
    fromBundle(bundle);
  }

  /**
   * Certification info is parsed before the token so that the new token receives it. A malformed
   * certification string is ignored and the previous value kept. Without a game_token string,
   * gameToken keeps whatever it already held.
   */
  @Override public void fromBundle(Bundle bundle) {
    super.fromBundle(bundle);
    String encryptGameToken = bundle.getString(GAME_LOGIN_RESPONSE_GAME_TOKEN);
    isSwitchAccount = bundle.getBoolean(GAME_IS_SWITCH_ACCOUNT);
    String certificationInfoString = bundle.getString(GAME_CERTIFICATION_INFO);
    if (!TextUtils.isEmpty(certificationInfoString)) {
      try {
        JSONObject certificationJson = new JSONObject(certificationInfoString);
        certificationInfo = CertificationInfo.toCertificationInfo(certificationJson);
      } catch (Exception e) {
      }
    }
    if (!TextUtils.isEmpty(encryptGameToken)) {
      // The bundle string is the JSON produced by GameToken.toJSON in toIntent. The token shares
      // this response's CertificationInfo instance rather than a copy.
      gameToken = new GameToken(encryptGameToken);
      gameToken.setCertificationInfo(certificationInfo);
    }
  }

  public CertificationInfo getCertificationInfo() {
    return certificationInfo;
  }

  /**
   * Returns "" rather than null when there is no info or no message.
   */
  public String getCertificationMsg() {
    if (certificationInfo != null && !TextUtils.isEmpty(certificationInfo.getCertificateMessage())) {
      return certificationInfo.getCertificateMessage();
    }
    return "";
  }

  public String getChannel() {
    return mChannel;
  }

  public Map getExtras() {
    return mExtras;
  }

  public GameToken getGameToken() {
    return gameToken;
  }

  public String getOAuthCode() {
    return mOAuthCode;
  }

  public String getServiceToken() {
    return mServiceToken;
  }

  /**
   * True only when the info asks for a reminder and does not allow closing.
   */
  public boolean isForceCertification(){
    if(certificationInfo!=null&&certificationInfo.isRemind()&&!certificationInfo.isCanClose()){
      return true;
    }
    return false;
  }

  public boolean isSuccess() {
    return (getErrorCode() == 1);
  }

  public boolean isSwitchAccount() {
    return isSwitchAccount;
  }

  public void setCertificationInfo(CertificationInfo certificationInfo) {
    this.certificationInfo = certificationInfo;
  }

  public void setChannel(String channel) {
    this.mChannel = channel;
  }

  public void setExtras(Map extras) {
    this.mExtras = extras;
  }

  public void setGameToken(GameToken token) {
    this.gameToken = token;
  }

  public void setOAuthCode(String OAuthCode) {
    this.mOAuthCode = OAuthCode;
  }

  public void setServiceToken(String serviceToken) {
    this.mServiceToken = serviceToken;
  }

  public void setSwitchAccount(boolean isSwitchAccount) {
    this.isSwitchAccount = isSwitchAccount;
  }

  /**
   * Writes the certification info from the token's copy, or from the response's own field when the
   * token has none.
   */
  public void toIntent(Intent intent) {
    // The command goes directly on the intent, everything else into one bundle. Channel, service
    // token, OAuth code and extras are not written, so they do not survive a round trip through
    // toIntent and fromBundle.
    intent.putExtra("kwai_command", getCommand());
    Bundle bundle = new Bundle();
    bundle.putInt("kwai_response_error_code", this.getErrorCode());
    bundle.putString("kwai_response_error_msg", this.getErrorMsg());
    if (gameToken != null) {
      bundle.putString(GAME_LOGIN_RESPONSE_GAME_TOKEN, gameToken.toJSON());
    }
    bundle.putBoolean(GAME_IS_SWITCH_ACCOUNT, isSwitchAccount);
    CertificationInfo info = (gameToken != null && gameToken.getCertificationInfo() != null)
        ? gameToken.getCertificationInfo() : certificationInfo;
    if(info!=null){
      bundle.putString(GAME_CERTIFICATION_INFO, CertificationInfo.toJson(info));
    }
    intent.putExtras(bundle);
  }
}
