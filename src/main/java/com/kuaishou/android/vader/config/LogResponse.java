/*
 * Carries the next request period in milliseconds and a log policy.
 */
package com.kuaishou.android.vader.config;

public class LogResponse {
  public Long nextRequestPeriodInMs;

  public LogPolicy logPolicy;


  /**
   * The primitive argument is boxed into the Long field, so this constructor never stores null
   * there.
   */
  public LogResponse(long nextPeriodInMs, LogPolicy logPolicy) {
    this.nextRequestPeriodInMs = nextPeriodInMs;
    this.logPolicy = logPolicy;
  }

  public LogPolicy getLogPolicy() {
    // A null policy reads as NORMAL.
    return logPolicy == null ? LogPolicy.NORMAL : logPolicy;
  }

}
