/*
 * A plain bean with one getter and setter per field. Setters store what they are given without
 * checks, and every field is null until its setter runs.
 */
package com.kwai.opensdk.gamelive.data;

/**
 * The live account: its id, name and icon, and the token and secret the live API is signed with.
 */
public class AccountInfo {
    private String uid;
    private String userName;
    private String userIcon;
    private String ssecurity;
    private String serviceToken;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getSsecurity() {
        return ssecurity;
    }

    public void setSsecurity(String ssecurity) {
        this.ssecurity = ssecurity;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }
}
