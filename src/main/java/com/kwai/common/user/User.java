/*
 * Gson fills this from the user info answer by the @SerializedName keys.
 */
package com.kwai.common.user;

import com.google.gson.annotations.SerializedName;

/**
 * 游戏用户信息 from the user info query; empty until the user signed in.
 */
public class User {
    /**
     * An int, so a missing value reads as 0, as it does in the empty User returned on failure.
     */
    @SerializedName("uid")
    private int uid;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("user_head")
    private String userHead;

    @SerializedName("user_gender")
    private String userGender;

    public int getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getUserGender() {
        return userGender;
    }
}
