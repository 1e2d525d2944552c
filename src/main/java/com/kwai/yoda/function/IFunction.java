/*
 * Contract each bridge function meets: handle one call from a page, and take the time that call
 * started.
 */
package com.kwai.yoda.function;

/**
 * A native function pages call through the bridge.
 */
public interface IFunction {

  /**
   * @param callBack id the result goes back under
   */
  void handler(String namespace, String functionName, String params, String callBack) throws Exception;

  void setInvokeStartTimestamp(long timestamp);
}
