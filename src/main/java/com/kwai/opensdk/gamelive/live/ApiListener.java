/*
 * Generic over the reply's data type; error codes arrive as strings, not numbers.
 */
package com.kwai.opensdk.gamelive.live;

/**
 * Result of one live API call: the reply's data, or the server's code and message.
 */
public interface ApiListener<T> {
    void onSuccess(T data);

    void onError(String code, String msg);
}
