/*
 * Receives the User found by a user info query.
 */
package com.kwai.common.user;

/**
 * The user info query's result, on the main thread.
 */
public interface AllInUserInfoListener {
    void onResult(User user);
}
