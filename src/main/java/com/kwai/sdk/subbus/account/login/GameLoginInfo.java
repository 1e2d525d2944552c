/*
 * Holds the result of a game login as a Gson-mappable bean, with each field bound to a JSON key by
 * @SerializedName, so the JSON names, not the Java names, define the serialized form. Callers
 * build it through a constructor with the token and login flags. They then fill the rest through
 * setters as later login steps finish: login type, scope, refresh token, addiction, certification,
 * user and passport data. The user and passport accessors take the instance lock, while every
 * other accessor reads and writes its field without locking.
 */
package com.kwai.sdk.subbus.account.login;

import com.google.gson.annotations.SerializedName;
import com.kwai.sdk.subbus.account.login.bean.PassportInfo;
import com.kwai.sdk.subbus.account.login.bean.User;
import com.kwai.sdk.subbus.antiaddiction.AddictionInfo;
import com.kwai.sdk.subbus.certification.c.CertificationInfo2;

public class GameLoginInfo {

    /**
     * Changing any of these JSON keys changes what is read from and written to serialized data,
     * while the Java field names can be renamed without affecting that form.
     */
    @SerializedName("gameId")
    private String gameId;
    @SerializedName("gameToken")
    private String gameToken;
    @SerializedName("tokenSign")
    private String tokenSign;
    @SerializedName("scope")
    private String scope;
    @SerializedName("isTourist")
    private boolean isTourist;
    /**
     * Starts as KwaiLoginType.NONE and keeps that value until setLoginType is called, because
     * neither constructor assigns it.
     */
    @SerializedName("loginType")
    private int loginType = KwaiLoginConstant.KwaiLoginType.NONE;
    @SerializedName("isStandAlone")
    private boolean isStandAlone;
    @SerializedName("loginByRefreshToken")
    private boolean loginByRefreshToken;
    @SerializedName("isNewUser")
    private boolean isNewUser = false;
    @SerializedName("addictionInfo")
    private AddictionInfo addictionInfo;
    @SerializedName("certificationInfo")
    private CertificationInfo2 certificationInfo;
    /**
     * resultCode and errorMsg have no getter or setter in this class, so they are filled through
     * JSON binding and are visible here only in toString.
     */
    @SerializedName("resultCode")
    private int resultCode;
    @SerializedName("errorMsg")
    private String errorMsg = "";
    @SerializedName("refreshToken")
    private String refreshToken = "";
    @SerializedName("is_submit_delete")
    private boolean isSubmitDelete = false;
    /**
     * The JSON key differs from the field name, so a value serialized under delete_last_time is
     * what getDeleteLeftTime returns.
     */
    @SerializedName("delete_last_time")
    private long deleteLeftTime = 0;
    /**
     * getUser, setUser, getPassportInfo and setPassportInfo synchronize on this instance, but
     * toString reads both fields without the lock.
     */
    @SerializedName("user_info")
    private User user;
    @SerializedName("passport_info")
    private PassportInfo mPassportInfo;
    @SerializedName("ks_uid")
    private long ks_uid;

    /**
     * Delegates to the full constructor with a null AddictionInfo, which a later setAddictionInfo
     * call can supply.
     */
    public GameLoginInfo(String gameId, String gameToken,
                         String tokenSign, boolean isTourist,
                         boolean isStandAlone, boolean loginByRefreshToken,
                         boolean isNewUser) {
        this(gameId, gameToken, tokenSign, isTourist, isStandAlone, loginByRefreshToken,
                isNewUser, null);
    }

    public void setGameToken(String gameToken) {
        this.gameToken = gameToken;
    }

    public void setKsUid(long ks_uid) {
        this.ks_uid = ks_uid;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getGameToken() {
        return gameToken;
    }

    public String getGameId() {
        return gameId;
    }

    public int getLoginType() {
        return loginType;
    }

    public synchronized PassportInfo getPassportInfo() {
        return mPassportInfo;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getScope() {
        return scope;
    }


    public String getTokenSign() {
        return tokenSign;
    }

    public synchronized User getUser() {
        return user;
    }


    public boolean isLoginByRefreshToken() {
        return loginByRefreshToken;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public boolean isSubmitDelete() {
        return isSubmitDelete;
    }

    public boolean isTourist() {
        return isTourist;
    }

    @Override
    public String toString() {
        // Prints all nineteen fields in declaration order under the label GameToken, and null
        // references appear as the text null through string concatenation.
        return "GameToken{" +
                "gameId='" + gameId + '\'' +
                ", gameToken='" + gameToken + '\'' +
                ", tokenSign='" + tokenSign + '\'' +
                ", scope='" + scope + '\'' +
                ", isTourist=" + isTourist +
                ", loginType=" + loginType +
                ", isStandAlone=" + isStandAlone +
                ", loginByRefreshToken=" + loginByRefreshToken +
                ", isNewUser=" + isNewUser +
                ", addictionInfo=" + addictionInfo +
                ", certificationInfo=" + certificationInfo +
                ", resultCode=" + resultCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", isSubmitDelete=" + isSubmitDelete +
                ", deleteLeftTime=" + deleteLeftTime +
                ", user=" + user +
                ", mPassportInfo=" + mPassportInfo +
                ", ks_uid=" + ks_uid +
                '}';
    }


    /**
     * Assigns only the seven flag and token values plus addictionInfo, so loginType stays NONE,
     * refreshToken and errorMsg keep their declared initial values, and scope, user, passport and
     * certification stay null until their setters run.
     */
    public GameLoginInfo(String gameId, String gameToken,
                         String tokenSign, boolean isTourist,
                         boolean isStandAlone, boolean loginByRefreshToken,
                         boolean isNewUser, AddictionInfo addictionInfo) {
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
     * Kept separate from setRefreshToken, so the flag and the stored refresh token can be updated
     * independently.
     */
    public void setLoginByRefreshToken(boolean loginByRefreshToken) {
        this.loginByRefreshToken = loginByRefreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getDeleteLeftTime() {
        return deleteLeftTime;
    }

    public void setTokenSign(String tokenSign) {
        this.tokenSign = tokenSign;
    }


    public void setAddictionInfo(AddictionInfo addictionInfo) {
        this.addictionInfo = addictionInfo;
    }

    public CertificationInfo2 getCertificationInfo() {
        return certificationInfo;
    }

    public AddictionInfo getAddictionInfo() {
        return addictionInfo;
    }

    public void setSubmitDelete(boolean submitDelete) {
        isSubmitDelete = submitDelete;
    }

    public void setCertificationInfo(CertificationInfo2 certificationInfo) {
        this.certificationInfo = certificationInfo;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setDeleteLeftTime(long deleteLeftTime) {
        this.deleteLeftTime = deleteLeftTime;
    }

    /**
     * Shares the instance lock with getPassportInfo, so a reader on another thread that also goes
     * through the synchronized getter sees the passport set here.
     */
    public synchronized void setPassportInfo(PassportInfo passportInfo) {
        mPassportInfo = passportInfo;
    }

    /**
     * Uses the same instance lock as the passport accessors, so setting the user and the passport
     * both wait on one lock.
     */
    public synchronized void setUser(User user) {
        this.user = user;
    }
}
