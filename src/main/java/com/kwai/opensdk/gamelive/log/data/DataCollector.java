/*
 * Contract for collecting data: start delivers results to an OnCompleted callback, and stop ends
 * collection.
 */
package com.kwai.opensdk.gamelive.log.data;

/**
 * 日志收集接口
 */

public interface DataCollector<T> {

  /**
   * 采集数据
   */
  void start(OnCompleted<T> onCompleted);

  /**
   * 停止采集
   */
  void stop();

  interface OnCompleted<T> {
    void onCompleted(T log);
  }
}
