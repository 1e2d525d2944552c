/*
 * Carries one live token answer as a plain serializable bean. Every field starts at its default
 * (0, null or false) and changes only through its setter, with no checks.
 */
package com.kwai.common.live;

import java.io.Serializable;

/**
 * 直播身份: the live token answer for a game user (result code, user, service token), and whether
 * the user still has to pass the face check at certificateUrl.
 */
public class LiveInfo implements Serializable {

  /**
   * A fixed ID lets serialized copies be read back as long as the field set stays compatible.
   * Changing it makes earlier serialized copies unreadable.
   */
  private static final long serialVersionUID = 2790871377430549152L;

  /**
   * The answer's code and message are stored as given. This class does not decide which code means
   * success.
   */
  private int resultCode;
  private String errorMsg;
  private String userId;
  private String serviceToken;
  private String ssecurity;
  private String userIcon;
  private String userGender;
  private String userName;
  /**
   * Read through isLiveCertificate(). The four certificate fields below are separate values and
   * are not checked against this flag.
   */
  private boolean liveCertificate;
  private String certificateUrl;
  private String certificateSid;
  private String certificateToken;
  private String certificateKpn;

  public int getResultCode() {
    return resultCode;
  }

  public void setResultCode(int resultCode) {
    this.resultCode = resultCode;
  }

  public String getErrorMsg() {
    return errorMsg;
  }

  public void setErrorMsg(String errorMsg) {
    this.errorMsg = errorMsg;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getServiceToken() {
    return serviceToken;
  }

  public void setServiceToken(String serviceToken) {
    this.serviceToken = serviceToken;
  }

  public String getSsecurity() {
    return ssecurity;
  }

  public void setSsecurity(String ssecurity) {
    this.ssecurity = ssecurity;
  }

  public String getUserIcon() {
    return userIcon;
  }

  public void setUserIcon(String userIcon) {
    this.userIcon = userIcon;
  }

  public String getUserGender() {
    return userGender;
  }

  public void setUserGender(String userGender) {
    this.userGender = userGender;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public boolean isLiveCertificate() {
    return liveCertificate;
  }

  public void setLiveCertificate(boolean liveCertificate) {
    this.liveCertificate = liveCertificate;
  }

  public String getCertificateUrl() {
    return certificateUrl;
  }

  public void setCertificateUrl(String certificateUrl) {
    this.certificateUrl = certificateUrl;
  }

  public String getCertificateSid() {
    return certificateSid;
  }

  public void setCertificateSid(String certificateSid) {
    this.certificateSid = certificateSid;
  }

  public String getCertificateToken() {
    return certificateToken;
  }

  public void setCertificateToken(String certificateToken) {
    this.certificateToken = certificateToken;
  }

  public String getCertificateKpn() {
    return certificateKpn;
  }

  public void setCertificateKpn(String certificateKpn) {
    this.certificateKpn = certificateKpn;
  }
}
