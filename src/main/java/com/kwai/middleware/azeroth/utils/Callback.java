/*
 * Receives an asynchronous result: onSuccess with the value or onFailure with the cause.
 */
package com.kwai.middleware.azeroth.utils;

/**
 * 异步结果回调
 */
public interface Callback<T> {

  void onSuccess(T result);

  void onFailure(Throwable e);
}
