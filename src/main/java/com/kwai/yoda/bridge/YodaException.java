/*
 * Carries a numeric result code beside the message, so a bridge handler can fail with a specific
 * code.
 */
package com.kwai.yoda.bridge;

/**
 * A bridge call that failed with a result code the page gets back, e.g. 125008.
 */
public class YodaException extends Exception {

  public final int mResult;

  public YodaException(int result, String message) {
    super(message);
    mResult = result;
  }

  public int getResult() {
    return mResult;
  }
}
