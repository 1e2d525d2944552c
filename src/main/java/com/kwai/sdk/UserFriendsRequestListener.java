/*
 * Receives a friend list lookup outcome: the Users on success, an error code otherwise.
 */
package com.kwai.sdk;

import com.kwai.sdk.subbus.account.login.bean.User;

import java.util.List;

/**
 * 查询好友列表的回调
 */
public interface UserFriendsRequestListener {
    void onSuccess(List<User> friends);

    void onFail(int errorCode);
}
