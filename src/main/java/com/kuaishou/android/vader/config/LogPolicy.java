/*
 * Lists the upload policies that LogResponse reports, with NORMAL as its fallback.
 */
package com.kuaishou.android.vader.config;

public enum LogPolicy {

  /**
   * 批量上传策略
   */
  NORMAL,

  /**
   * 延迟批量策略。
   */
  DELAY
}
