/*
 * Gson model of the friends reply; result 1 is success, and each entry in friends is parsed as a
 * User.
 */
package com.kwai.sdk.subbus.account.login.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 好友列表的返回
 */
public class UserFriendsBean {
    @SerializedName("result")
    private int result;
    @SerializedName("friends")
    private List<User> friends;

    public boolean isSuccess() {
        return result == 1;
    }

    public int getResult() {
        return result;
    }

    public List<User> getFriends() {
        return friends;
    }

    @Override
    public String toString() {
        // Prints only the list size, 0 when friends is null, so no user data reaches the output.
        return "UserFriendsBean{result=" + result + ", friends=" + (friends == null ? 0 : friends.size()) + "}";
    }
}
