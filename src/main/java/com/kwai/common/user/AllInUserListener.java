/*
 * Reports success, or an error code and message, for a plugin user call.
 */
package com.kwai.common.user;

/**
 * Result of a user call on the plugin (log off, bind, refresh...).
 */
public interface AllInUserListener {

    void onSuccess();

    void onError(int errorCode, String msg);
}
